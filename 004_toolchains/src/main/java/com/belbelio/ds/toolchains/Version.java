/*
 * Holds a toolchain version as an immutable value: a required major number, plus optional minor,
 * patch and build parts where null means the part is absent. Equality and the hash cover all four
 * parts, so 7.3 and 7.3.0 are different versions. toString prints only the parts that are set.
 */
package com.belbelio.ds.toolchains;

import java.util.Objects;

/**
 * A toolchain version: a major number, then optional minor and patch numbers and a (pre)build
 * identifier.
 */
public class Version {
  private final int major;
  private final Integer minor;
  private final Integer patch;
  private final String build;

  public Version(final int major, final Integer minor, final Integer patch, final String build) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
    this.build = build;
  }

  public int getMajor() {
    return major;
  }

  public Integer getMinor() {
    return minor;
  }

  public Integer getPatch() {
    return patch;
  }

  public String getBuild() {
    return build;
  }

  @Override
  public int hashCode() {
    return Objects.hash(major, minor, patch, build);
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof Version)) {
      return false;
    }
    Version other = (Version) obj;
    // Objects.equals lets an absent part match only another absent part, so a null minor never
    // equals a minor of 0.
    return (major == other.major) && Objects.equals(minor, other.minor) && Objects.equals(patch, other.patch)
        && Objects.equals(build, other.build);
  }

  /**
   * Gives the parts that are set, e.g. "7.3.1" or "6.6.4-beta2".
   */
  @Override
  public String toString() {
    // For example, major 6, minor 6, patch 4 and build "beta2" give "6.6.4-beta2", and major 8
    // alone gives "8".
    StringBuilder text = new StringBuilder().append(major);
    if (minor != null) {
      text.append('.').append(minor);
    }
    if (patch != null) {
      text.append('.').append(patch);
    }
    if (build != null) {
      text.append('-').append(build);
    }
    return text.toString();
  }
}
