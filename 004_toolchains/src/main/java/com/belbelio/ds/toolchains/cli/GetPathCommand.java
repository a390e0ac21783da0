package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainRegistry;

import java.io.IOException;

import org.apache.commons.cli.CommandLine;

/**
 * Returns the path to the toolchain with the specified name.
 */
public class GetPathCommand extends ToolchainManagerCommand {

	/**
	 * The name of the toolchain to look up.
	 */
	private String name;

	/**
	 * Creates the command
	 */
	GetPathCommand(ToolchainRegistry registry, Console console) {
		super(registry, console);
	}

	@Override
	boolean parse(String[] args) {
		// No flags are accepted. The first positional argument is the toolchain name.
		CommandLine cl = parseCommandLine(args, new String[0]);
		if (cl != null && cl.getArgs().length >= 1) {
			name = cl.getArgs()[0];
			return true;
		}
		return false;
	}

	@Override
	boolean perform() throws IOException {
		Toolchain toolchain = registry.findByName(name);
		// An unknown name prints nothing and reports failure.
		if (toolchain == null) {
			return false;
		} else {
			console.printf("%s%n", toolchain.getPath().toString());
			return true;
		}
	}
}
