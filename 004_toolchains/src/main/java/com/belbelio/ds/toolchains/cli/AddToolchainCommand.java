/*
 * Adds the toolchain found in a directory named on the command line to the registry, for the
 * current user or, with the "system" flag, for all users. parse records the path and scope, and
 * perform turns the path into an absolute one and asks ToolchainDetector to identify it. If
 * nothing is found, every detail is prompted. Otherwise the discovered tools are shown and the
 * user picks add, edit or cancel. Editing fills a ToolchainBuilder: family, version and target are
 * asked again while they match a registered toolchain, then the name is derived and the tool
 * binaries are asked. A null toolchain from these steps means the user cancelled, and nothing is
 * registered.
 */
package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.DuplicateToolchainException;
import com.belbelio.ds.toolchains.Family;
import com.belbelio.ds.toolchains.Messages;
import com.belbelio.ds.toolchains.Tool;
import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainBuilder;
import com.belbelio.ds.toolchains.ToolchainRegistry;
import com.belbelio.ds.toolchains.ToolchainStorageException;
import com.belbelio.ds.toolchains.discovery.ToolchainDetector;
import com.belbelio.util.Platform;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.commons.cli.CommandLine;

/**
 * A command to add a toolchain to a repository.
 */
public class AddToolchainCommand extends ToolchainManagerCommand {

	/**
	 * Command line parameter for adding a toolchain.
	 */
	private static final String SYSTEM_FLAG = "system";

	/**
	 * Option to add a toolchain to the current repository.
	 */
	private static final int ADD_TOOLCHAIN = 1;

	/**
	 * Option to edit the details of a toolchain.
	 */
	private static final int EDIT_DETAILS = 2;

	/**
	 * Option for duplicate toolchain scenario only - cancel adding toolchain.
	 */
	private static final int CANCEL_DUPLICATE = 2;

	/**
	 * The directory of the toolchain to add.
	 */
	private Path path;

	/**
	 * Specifies for current operations as a user or as all users.
	 */
	private ToolchainRegistry.Scope scope;

	/**
	 * Creates a new request to add a toolchain.
	 */
	AddToolchainCommand(ToolchainRegistry registry, Console console) {
		super(registry, console);
	}

	@Override
	boolean parse(String[] args) {
		// If parsing fails, cl is null and parse returns false.
		CommandLine cl = parseCommandLine(args, new String[] { SYSTEM_FLAG });
		// The first non-flag argument is the directory, and any further ones are ignored.
		if (cl != null && cl.getArgs().length >= 1) {
			path = Paths.get(cl.getArgs()[0]);
			scope = cl.hasOption(SYSTEM_FLAG) ? ToolchainRegistry.Scope.ALL_USERS : ToolchainRegistry.Scope.SINGLE_USER;
			return true;
		}
		return false;
	}

	@Override
	boolean perform() throws IOException {
		// A relative path is resolved against the working directory, so the detector and the
		// stored toolchain both see an absolute path; for example "tools/gcc" run from /work
		// becomes /work/tools/gcc.
		Path absolute = path.isAbsolute() ? path : Paths.get("").toAbsolutePath().resolve(path);
		ToolchainDetector detector = new ToolchainDetector();
		// A null result sends the command down the manual-entry path.
		Toolchain toolchain = detector.identify(absolute);
		if (toolchain == null) {
			toolchain = handleToolchainNotDiscovered(absolute);
		} else {
			toolchain = handleToolchainDiscovered(toolchain);
		}

		try {
			// A null toolchain means the user cancelled; the command still returns true, so
			// cancelling counts as success.
			if (toolchain != null) {
				registry.register(toolchain, scope);
				console.newline();
				console.print(Messages.TOOLCHAIN_ADDED, toolchain.getName());
			}
			return true;
		} catch (ToolchainStorageException | DuplicateToolchainException e) {
			console.error(Messages.UNABLE_TO_REGISTER_TOOLCHAIN);
			return false;
		}
	}

	/**
	 * Only the path is known here, so family, version, target and binaries all come from prompts.
	 */
	private Toolchain handleToolchainNotDiscovered(Path path) throws IOException {
		console.print(Messages.DETAILS_NOT_DISCOVERED, path);
		console.newline();
		ToolchainBuilder builder = new ToolchainBuilder();
		builder.path(path);
		return promptForDetails(builder) ? builder.create() : null;
	}

	private Toolchain handleToolchainDiscovered(Toolchain toolchain) throws IOException {
		console.print(Messages.DETAILS_DISCOVERED, toolchain.getName(), toolchain.getPath());
		console.newline();
		outputToolchainSummary(toolchain);
		// The add choice is not offered for a toolchain that is already registered; the user can
		// only edit it into a distinct one or cancel.
		if (isAlreadyRegistered(toolchain)) {
			if (continueEditing(toolchain)) {
				ToolchainBuilder builder = new ToolchainBuilder(toolchain);
				return promptForDetails(builder) ? builder.create() : null;
			}
		} else {
			console.newline();
			// The choices run from 1 to 3. 1 adds the toolchain as found and 2 edits it. 3 matches
			// no case and falls through to return null, which cancels. There is no default, so an
			// empty reply prompts again and end of input throws EOFException.
			int option = console.getMandatoryIntegerValueInRange(Messages.ADD_EDIT_CANCEL.format(), 3, null);
			switch (option) {
			case ADD_TOOLCHAIN:
				return toolchain;
			case EDIT_DETAILS:
				ToolchainBuilder builder = new ToolchainBuilder(toolchain);
				return promptForDetails(builder) ? builder.create() : null;
			}
		}
		return null;
	}

	/**
	 * Matching relies on Toolchain.equals, and registry.list() reloads every storage on each call.
	 */
	private boolean isAlreadyRegistered(Toolchain candidate) {
		for (Toolchain toolchain : registry.list()) {
			if (candidate.equals(toolchain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks 1 to edit or 2 to cancel. CANCEL_DUPLICATE is both the upper bound and the cancel
	 * value, so this returns true only for 1.
	 */
	private boolean continueEditing(Toolchain toolchain) throws IOException {
		String family = toolchain.getFamily().toString();
		String version = toolchain.getVersion().toString();
		String target = toolchain.getTarget() == null ? "<none>" : toolchain.getTarget();
		console.newline();
		console.error(Messages.DUPLICATE_TOOLCHAIN, family, version, target);
		if (console.getMandatoryIntegerValueInRange(Messages.EDIT_CANCEL.format(), CANCEL_DUPLICATE,
				null) == CANCEL_DUPLICATE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Family, version and target are asked and a trial toolchain is built. While it equals a
	 * registered one, the user either cancels, which returns false, or enters them again with the
	 * previous answers as defaults. Once it is unique, the next pass asks for the name and
	 * binaries and returns true.
	 */
	private boolean promptForDetails(ToolchainBuilder builder) throws IOException {
		boolean unique = false;
		do {
			if (unique) {
				getName(builder);
				getToolBinaries(builder);
				return true;
			} else {
				getFamily(builder);
				getVersion(builder);
				getTarget(builder);
				// This toolchain is built only to compare with the registered ones.
				Toolchain toolchain = builder.create();
				unique = !isAlreadyRegistered(toolchain);
				if (!unique) {
					if (!continueEditing(toolchain)) {
						return false;
					}
				}
			}
		} while (true);
	}

	private void getFamily(ToolchainBuilder builder) throws IOException {

		StringBuilder buffer = new StringBuilder();

		// Families are listed from 1 in enum order, so choice n maps to values()[n - 1] and the
		// default shown is ordinal() + 1; with three families the range is 1 to 3.
		Family[] options = Family.values();
		for (int i = 0; i < options.length; i++) {
			Family family = options[i];
			buffer.append(Platform.LS);
			buffer.append("  ");
			buffer.append(i + 1);
			buffer.append(" - ");
			buffer.append(family.getName());
		}
		buffer.append(Platform.LS);
		String available = buffer.toString();

		Integer defaultValue = null;
		if (builder.family() != null) {
			defaultValue = builder.family().ordinal() + 1;
		}
		int selection = console.getMandatoryIntegerValueInRange(Messages.SELECT_TOOLCHAIN_FAMILY.format(available),
				options.length, defaultValue);
		builder.family(options[selection - 1]);
	}

	private void getVersion(ToolchainBuilder builder) throws IOException {
		// Major is mandatory. Patch is asked only when a minor was given, and build only when a
		// patch was given. The builder's current values are offered as defaults.
		builder.major(console.getMandatoryIntegerValue(Messages.ENTER_MAJOR_VERSION.format(), builder.major()));
		builder.minor(console.getIntegerValue(Messages.ENTER_MINOR_VERSION.format(), builder.minor()));
		if (builder.minor() != null) {
			builder.patch(console.getIntegerValue(Messages.ENTER_PATCH_VERSION.format(), builder.patch()));
			if (builder.patch() != null) {
				builder.build(console.getValue(Messages.ENTER_BUILD_IDENTIFIER.format(), builder.build()));
			}
		}
	}

	private void getTarget(ToolchainBuilder builder) throws IOException {
		// A blank reply stores null, meaning no target.
		builder.target(console.getValue(Messages.ENTER_TARGET.format(), builder.target()));
	}

	/**
	 * The name is not asked; the family's name provider derives it from the version parts and the
	 * target.
	 */
	private void getName(ToolchainBuilder builder) throws IOException {
		String name = builder.family().getNameProvider().getName(builder.major(), builder.minor(), builder.patch(),
				builder.build(), builder.target());
		builder.name(name);
	}

	private void getToolBinaries(ToolchainBuilder builder) throws IOException {
		Tool[] tools = builder.family().getTools();
		// copyOf pads with null or truncates so there is exactly one entry per tool of the chosen
		// family; for example, three saved binaries and a family with four tools give a fourth
		// entry of null, which is then prompted with no default.
		String[] binaries = Arrays.copyOf(builder.binaries(), tools.length);
		for (int i = 0; i < tools.length; i++) {
			// Each binary is mandatory, and the current value is offered as the default.
			binaries[i] = console.getMandatoryValue(Messages.ENTER_TOOL_BINARY.format(tools[i].getType().getDisplayName()), binaries[i]);
		}
		builder.binaries(binaries);
	}

	/**
	 * Pads tool names to the longest one so the colons line up; with names of 8 and 12 characters
	 * the format becomes "%-12s : %s%n".
	 */
	private void outputToolchainSummary(Toolchain toolchain) {
		int width = 0;
		Tool[] tools = toolchain.getTools();
		for (Tool tool : tools) {
			width = Math.max(width, tool.getType().getDisplayName().length());
		}
		String format = new StringBuilder("%-").append(width).append("s : %s%n").toString();
		for (Tool tool : tools) {
			console.printf(format, tool.getType().getDisplayName(), tool.getBinary());
		}
		// Pushes the summary out before the prompts that follow.
		console.flush();
	}
}
