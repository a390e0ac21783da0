/*
 * Stand-in for the maker's shell library com.belbelio.shell, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.shell;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs an external command.
 */
public class ProcessHandler {
	private final File workingDirectory;
	private final List<String> command;

	/**
	 * @param workingDirectory
	 *            the directory to run in, null for the current one
	 * @param command
	 *            the program and its arguments
	 */
	public ProcessHandler(File workingDirectory, List<String> command) {
		this.workingDirectory = workingDirectory;
		this.command = command;
	}

	/**
	 * Runs the command and waits for it to end.
	 *
	 * @throws IOException
	 *             when it can't be started, or ends with an exit code other than 0; the message
	 *             holds what it printed
	 * @throws InterruptedException
	 *             when interrupted while waiting
	 */
	public void executeAndWait() throws IOException, InterruptedException {
		// The output goes to a file, not a pipe, so a program that the command leaves running
		// can't keep this waiting.
		final File output = File.createTempFile("process", ".log"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			final Process process = new ProcessBuilder(command).directory(workingDirectory)
					.redirectErrorStream(true).redirectOutput(output).start();
			final int exitCode = process.waitFor();
			if (exitCode != 0) {
				throw new IOException(String.join(" ", command) + " exited with " + exitCode + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ new String(Files.readAllBytes(output.toPath()), Charset.defaultCharset()).trim());
			}
		} finally {
			output.delete();
		}
	}
}
