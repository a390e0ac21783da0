/*
 * Formats ARM Compiler display names as "ARM Compiler <major>[.<minor>[u<patch> [<build>]]]" and
 * ignores the target; each later part appears only when the part before it is present.
 */
package com.belbelio.ds.toolchains;

public class ArmCompilerNameProvider
    implements IToolchainNameProvider {
  private boolean padMinor;

  public ArmCompilerNameProvider(final boolean padMinor) {
    this.padMinor = padMinor;
  }

  @Override
  public String getName(final int major, final Integer minor, final Integer patch,
      final String build, final String target) {
    final StringBuilder toolchainName = new StringBuilder();
    toolchainName.append("ARM Compiler ");
    toolchainName.append(major);
    if (minor != null) {
      toolchainName.append('.');
      // With padding, a positive minor becomes two digits, so 5, 6, 7, "b" gives "ARM Compiler
      // 5.06u7 [b]"; a zero minor stays "0".
      toolchainName.append((minor > 0 && padMinor) ? String.format("%02d", minor) : minor);
      if (patch != null) {
        toolchainName.append('u');
        toolchainName.append(patch);
        if (build != null) {
          toolchainName.append(' ');
          toolchainName.append('[');
          toolchainName.append(build);
          toolchainName.append(']');
        }
      }
    }

    return toolchainName.toString();
  }
}
