/*
 * Holds one toolchain's family, version, target, name, path, tools and builtin flag. Equality and
 * hashing use only family, version, target and the builtin flag, while sorting uses the name
 * alone. As a result two equal toolchains can sort apart, and two unequal ones can compare as
 * zero.
 */
package com.belbelio.ds.toolchains;

import java.nio.file.Path;

public class Toolchain
    implements Comparable<Toolchain> {
  private final Family family;
  private final Version version;
  private final String target;
  private final String name;
  private final Path path;
  private final Tool[] tools;
  private final boolean isBuiltin;

  public Toolchain(final Family family, final Version version, final String target, final String name, final Path path,
      final Tool[] tools) {
    // Toolchains built with this constructor are not builtin.
    this(family, version, target, name, path, tools, false);
  }

  public Toolchain(final Family family, final Version version, final String target, final String name, final Path path,
      final Tool[] tools, final boolean isBuiltin) {
    this.family = family;
    this.version = version;
    this.target = target;
    this.name = name;
    this.path = path;
    this.tools = tools;
    this.isBuiltin = isBuiltin;
  }

  public Family getFamily() {
    return family;
  }

  public Version getVersion() {
    return version;
  }

  public String getTarget() {
    return target;
  }

  public String getName() {
    return name;
  }

  public Path getPath() {
    return path;
  }

  public Tool[] getTools() {
    // Returns the held array itself, so changes to its elements show in this toolchain.
    return tools;
  }

  public boolean isBuiltin() {
    return isBuiltin;
  }

  @Override
  public int hashCode() {
    int hash;
    // Starts from a different base for builtin and user toolchains, then adds the hashes of the
    // fields equals compares; a null target adds nothing.
    if (isBuiltin) {
      hash = 39;
    } else {
      hash = 57;
    }

    hash += family.hashCode();
    hash += version.hashCode();
    if (target != null) {
      hash += target.hashCode();
    }

    return hash;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean equal = (this == obj);
    if (!equal && (obj instanceof Toolchain)) {
      Toolchain other = (Toolchain) obj;
      // Families are enum constants, so == is enough to compare them.
      equal = ((family == other.family) && version.equals(other.version) && (isBuiltin == other.isBuiltin));
      if (equal) {
        // Match on target type
        equal = (target == null) ? (other.target == null) : target.equals(other.target);
      }
    }

    return equal;
  }

  @Override
  public int compareTo(final Toolchain other) {
    return getName().compareTo(other.getName());
  }
}
