package com.belbelio.ds.toolchains;

/**
 * Turns version parts into a display name. Each Family holds a single shared instance.
 */
public interface IToolchainNameProvider {
  /**
   * Returns a display name for the toolchain.
   * 
   * @param major the version's major value.
   * @param minor the version's minor value, {@code null} if unavailable.
   * @param patch the version's patch value, {@code null} if unavailable.
   * @param build the version's optional build identifier, {@code null} if unavailable.
   * @param target the toolchain's target architecture, {@code null} if unavailable.
   * @return the readable toolchain name, never {@code null}.
   */
  String getName(int major, Integer minor, Integer patch, String build, String target);
}
