package com.belbelio.ds.toolchains;

import java.util.Set;

/**
 * An abstraction for accessing some form of storage for {@link Toolchain}s.
 */
public interface IToolchainStorage {
  /**
   * Stores the given toolchain in the underlying storage.
   * 
   * @param toolchain the toolchain to persist, never {@code null}.
   * @throws DuplicateToolchainException if an equal toolchain already exists.
   * @throws ToolchainStorageException if the toolchain could not be persisted.
   */
  void store(Toolchain toolchain)
      throws DuplicateToolchainException, ToolchainStorageException;

  /**
   * Loads all persisted toolchains.
   * 
   * @return toolchains in the underlying storage, never {@code null}.
   */
  Set<Toolchain> load();

  /**
   * Removes the given toolchain from the underlying storage.
   * 
   * @param toolchain to remove, never {@code null}.
   * @throws ToolchainStorageException if the toolchain could not be removed.
   */
  void remove(Toolchain toolchain)
      throws ToolchainStorageException;
}
