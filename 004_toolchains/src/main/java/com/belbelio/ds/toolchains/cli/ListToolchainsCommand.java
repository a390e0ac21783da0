/*
 * Prints the names of all registered toolchains, one per line, sorted by name. It takes no
 * arguments and reports success even when nothing is registered.
 */
package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainRegistry;
import com.belbelio.util.Platform;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Prints the names of registered toolchains.
 */
public class ListToolchainsCommand extends ToolchainManagerCommand {

	/**
	 * Creates a listing of registered toolchains.
	 * 
	 */
	protected ListToolchainsCommand(ToolchainRegistry registry, Console console) {
		super(registry, console);
	}

	@Override
	boolean parse(String[] args) {
		// Any arguments are accepted and ignored.
		return true;
	}

	@Override
	boolean perform() throws IOException {
		List<Toolchain> toolchains = registry.list();
		StringBuilder buffer = new StringBuilder();
		// registry.list() builds a new list, so sorting it in place leaves the registry untouched;
		// names are compared by case-sensitive String order.
		Collections.sort(toolchains, new Comparator<Toolchain>() {
			@Override
			public int compare(Toolchain o1, Toolchain o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		for (Toolchain tc : toolchains) {
			buffer.append(tc.getName());
			buffer.append(Platform.LS);
		}
		console.printf("%s", buffer.toString());
		return true;
	}

}
