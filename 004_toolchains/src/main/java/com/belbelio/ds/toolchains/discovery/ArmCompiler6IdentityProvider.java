/*
 * Identifies an ARM Compiler 6 installation by running its compiler with "-v" and matching the
 * "Component: ARM Compiler" line. It fills major, minor and optional patch and beta build into the
 * builder. It then composes a display name from the matched text itself rather than from the
 * family's name provider.
 */
package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.ToolchainBuilder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArmCompiler6IdentityProvider extends CommandBasedToolchainIdentityProvider
{
	/**
	 * Example: "Component: ARM Compiler 6.10u1 Beta2" gives version "6.10", major 6, minor 10,
	 * patch "1", beta " Beta2"; the separator may be ".", "u" or "update".
	 */
	private static final String VERSION_PATTERN = "Component: ARM Compiler( for embedded)? (?<version>(?<major>\\d+)\\.(?<minor>\\d+))((\\.|u|\\s*?update\\s*?)(?<patch>\\d+))?(?<beta> Beta(\\d+))?";
	private static final String NAME_FORMAT = "ARM Compiler %s";
	private static final String PATCH_FORMAT = "u%s";
	private static final String BETA_FORMAT = " [%s]";

	@Override
	protected void addCommandArguments(List<String> arguments)
	{
		arguments.add("-v");
	}

	@Override
	protected boolean parseIdentity(ToolchainBuilder builder, String output)
	{
		Matcher matcher = Pattern.compile(VERSION_PATTERN, Pattern.CASE_INSENSITIVE).matcher(output);
		if (matcher.find())
		{
			builder.major(Integer.parseInt(matcher.group("major")));
			builder.minor(Integer.valueOf(matcher.group("minor")));
			String version = matcher.group("version"),
				   patch = matcher.group("patch"),
				   beta = matcher.group("beta") == null ? null : matcher.group("beta").trim().toLowerCase();

			// For the example above the name grows from "ARM Compiler 6.10" to "ARM Compiler
			// 6.10u1", then to "ARM Compiler 6.10u1 [beta2]".
			StringBuilder name = new StringBuilder(String.format(NAME_FORMAT, version));

			if (patch != null)
			{
				builder.patch(Integer.valueOf(patch));
				name.append(String.format(PATCH_FORMAT, patch));
			}

			if (beta != null)
			{
				// A beta without a patch still gets patch 0 in the builder, though the name gets
				// no "u" suffix.
				if (patch == null)
					builder.patch(0);
				builder.build(beta);
				name.append(String.format(BETA_FORMAT, beta));
			}

			builder.name(name.toString());
			return true;
		}

		return false;
	}
}
