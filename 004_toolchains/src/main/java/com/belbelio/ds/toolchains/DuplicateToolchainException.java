/*
 * Checked error raised when storing a toolchain equal to one already stored.
 */
package com.belbelio.ds.toolchains;

public class DuplicateToolchainException
    extends Exception {
  public DuplicateToolchainException(String message) {
    super(message);
  }
}
