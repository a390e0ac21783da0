package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.Messages;
import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainRegistry;
import com.belbelio.util.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.cli.CommandLine;

/**
 * A command to allow the user to select a registered toolchain. The selected
 * toolchain is written to the specified file. The file will be deleted
 * otherwise.
 */
public class SelectToolchainCommand extends ToolchainManagerCommand {

	/**
	 * The file containing the selection.
	 */
	private Path file;

	/**
	 * Creates a command for selecting a toolchain for use with Arm DS.
	 */
	SelectToolchainCommand(ToolchainRegistry registry, Console console) {
		super(registry, console);
	}

	@Override
	boolean parse(String[] args) {
		CommandLine cl = parseCommandLine(args, new String[0]);
		if (cl != null && cl.getArgs().length >= 1) {
			file = Paths.get(cl.getArgs()[0]);
			return true;
		}
		return false;
	}
	
	@Override
	boolean perform() throws IOException {
		List<Toolchain> toolchains = registry.list();
		StringBuilder buffer = new StringBuilder();
		// Sorting by name makes the numbers shown here stable and lets selection - 1 index the
		// same list.
		Collections.sort(toolchains, new Comparator<Toolchain>() {
			@Override
			public int compare(Toolchain o1, Toolchain o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		for (int i = 0; i < toolchains.size(); i++) {
			Toolchain tc = toolchains.get(i);
			buffer.append(" ");
			buffer.append(i + 1);
			buffer.append(" - ");
			buffer.append(tc.getName());
			buffer.append(Platform.LS);
		}
		// With no toolchains the range is 0, so only an empty answer ends the prompt, and it
		// deletes the file.
		Integer selection = console.getIntegerValueInRange(Messages.TOOLCHAIN_SELECTION.format(buffer.toString()),
				toolchains.size(), null);
		if (selection != null) {
			// a bare file name has no parent directory to create
			Path parent = file.getParent();
			if (parent != null && !Files.exists(parent)) {
				Files.createDirectories(parent);
			}
			// The file holds just the chosen name, written in UTF-8 as one line followed by the
			// platform line separator.
			Files.write(file, Collections.singletonList(toolchains.get(selection.intValue() - 1).getName()),
					StandardCharsets.UTF_8);
		} else {
			// A cancelled selection removes any earlier selection file; deleteIfExists does not
			// fail when the file is absent.
			Files.deleteIfExists(file);
		}
		return true;
	}
}
