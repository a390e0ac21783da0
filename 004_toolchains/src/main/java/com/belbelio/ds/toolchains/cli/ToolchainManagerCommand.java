package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.ToolchainRegistry;

import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Operations over toolchains.
 * 
 * @see ToolchainRegistry
 */
public abstract class ToolchainManagerCommand {

	/**
	 * The register of toolchains.
	 */
	protected final ToolchainRegistry registry;

	/**
	 * The abstraction of the CLI
	 */
	protected final Console console;

	/**
	 * Creates a toolchain manager command using the provided service and
	 * console. The manager service provides access to details for manipulating
	 * registered toolchains. The console is used to write/read details to/from
	 * the user.
	 * 
	 * @param registry
	 *            the registry of toolchains.
	 * @param console
	 *            the CLI IO.
	 */
	protected ToolchainManagerCommand(ToolchainRegistry registry, Console console) {
		this.registry = registry;
		this.console = console;
	}

	/**
	 * Parses the provided arguments from the command line.
	 * 
	 * @param args
	 *            the arguments.
	 * @return {@code true} if the parsing was successful.
	 */
	abstract boolean parse(String[] args);

	/**
	 * Performs the operation.
	 * 
	 * @return {@code true} if the operation was successful.
	 */
	abstract boolean perform() throws IOException;

	/**
	 * Parses the command's arguments and returns a {@link CommandLine} object.
	 * <p>
	 * The commons CLI library is used for parsing arguments. Each option is a
	 * long flag without a value.
	 * 
	 * @param args
	 *            the command line arguments.
	 * @param options
	 *            the names of the flags to accept.
	 * @return the command line argument, or {@code null} if there is a problem
	 *         parsing.
	 */
	protected CommandLine parseCommandLine(String[] args, String[] options) {
		Options opts = new Options();
		for (String option : options) {
			// Each option is long-only (no short name), takes no value and has no description, so
			// it is used as --name.
			opts.addOption(null, option, false, null);
		}
		try {
			// GnuParser collects non-option tokens into getArgs(). An unknown option raises
			// ParseException, which ends as null here, and every subclass treats null as a parse
			// failure.
			return new GnuParser().parse(opts, args);
		} catch (ParseException e) {
			// do nothing
		}
		return null;
	}
}
