/*
 * Names GCC toolchains "GCC <Version text> [<target>]"; String.format prints a null target as the
 * text null.
 */
package com.belbelio.ds.toolchains;

@SuppressWarnings("boxing")
public class GccNameProvider
    implements IToolchainNameProvider {
  @Override
  public String getName(final int major, final Integer minor, final Integer patch,
      final String build, final String target) {
    return String.format("GCC %s [%s]", new Version(major, minor, patch, build), target);
  }
}
