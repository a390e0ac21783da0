package com.belbelio.ds.toolchains;

/**
 * An exception to indicate a problem storing or load toolchain information from
 * persistent storage.
 */
public class ToolchainStorageException extends Exception {

	/**
	 * Creates a new problem storing a toolchain in persistent storage.
	 * 
	 * @param cause
	 *            the underlying cause.
	 */
	public ToolchainStorageException(Throwable cause) {
		// Throwable(Throwable) sets the detail message to cause.toString().
		super(cause);
	}

	/**
	 * Creates a new problem storing a toolchain in persistent storage.
	 * 
	 * @param message
	 *            the exception's details.
	 */
	public ToolchainStorageException(String message) {
		super(message);
	}
}
