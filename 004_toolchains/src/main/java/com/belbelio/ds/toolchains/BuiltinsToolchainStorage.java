/*
 * Reads the toolchains shipped with the product from a prefs root. Each one is flagged builtin,
 * and its stored path is resolved against the DS5_HOME environment variable. Loading and duplicate
 * handling come from the parent, while store and remove always throw
 * UnsupportedOperationException, so this storage is read-only.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.prefs.IPrefsNode;

import java.io.File;

public class BuiltinsToolchainStorage
    extends PrefsToolchainStorage {
  public BuiltinsToolchainStorage(final IPrefsNode root) {
    super(root);
  }

  @Override
  public void store(final Toolchain toolchain)
      throws ToolchainStorageException, DuplicateToolchainException {
    throw new UnsupportedOperationException();
  }

  @Override
  public void remove(final Toolchain toolchain)
      throws ToolchainStorageException {
    throw new UnsupportedOperationException();
  }

  /**
   * Follows the parent's deserialise steps except for the builtin flag and the path, which must
   * resolve to an existing directory or the entry is rejected.
   */
  @Override
  protected Toolchain deserialise(final IPrefsNode node)
      throws ToolchainStorageException {
    final ToolchainBuilder builder = new ToolchainBuilder();
    builder.builtin(true);
    deserialiseFamily(builder, node);
    deserialiseVersion(builder, node);
    builder.target(getOptionalValue(node, PrefsToolchainStorage.TARGET_ATTRIBUTE));
    builder.name(getMandatoryValue(node, PrefsToolchainStorage.NAME_ATTRIBUTE));
    builder.path(buildAbsolutePath(getMandatoryValue(node, PrefsToolchainStorage.PATH_ATTRIBUTE)));
    deserialiseTools(builder, node);

    return builder.create();
  }

  /**
   * Joins DS5_HOME with the stored relative path and makes it absolute, so "tools/gcc" becomes
   * "<DS5_HOME>/tools/gcc"; an unset variable or a result that is not a directory throws.
   */
  private static String buildAbsolutePath(final String relativePath)
      throws ToolchainStorageException {
    final String root = System.getenv("DS5_HOME");
    if (root != null) {
      final File path = new File(root, relativePath);
      if (path.isDirectory()) {
        return path.getAbsolutePath();
      }
      throw new ToolchainStorageException(path + " is not an absolute path to a directory");
    }
    throw new ToolchainStorageException("DS5_HOME environment variable is not set");
  }
}
