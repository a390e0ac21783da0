/*
 * Identifies a GCC toolchain by running its compiler with "-v". Both a "Target:" line and a "gcc
 * version" line must appear in the output. Minor and patch are optional, and the name comes from
 * the family's name provider.
 */
package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.ToolchainBuilder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GccIdentityProvider extends CommandBasedToolchainIdentityProvider
{
	/**
	 * Without DOTALL, ".*" stops at the line end, e.g. "Target: arm-none-eabi" gives
	 * "arm-none-eabi".
	 */
	private static final String TARGET_PATTERN = "Target: (?<target>.*)";
	/**
	 * "gcc version 7.3.1" gives 7, 3, 1; "gcc version 8" sets only major, leaving minor and patch
	 * unset.
	 */
	private static final String VERSION_PATTERN = "gcc version ((?<major>\\d+)(\\.(?<minor>\\d+)(\\.(?<patch>\\d+))?)?)";

	@Override
	protected void addCommandArguments(List<String> arguments)
	{
		arguments.add("-v");
	}

	@Override
	protected boolean parseIdentity(ToolchainBuilder builder, String output)
	{
		Matcher matcher = Pattern.compile(TARGET_PATTERN, Pattern.CASE_INSENSITIVE).matcher(output);
		// A missing target line returns false even when a version line is present.
		if (matcher.find())
		{
			builder.target(matcher.group("target"));

			matcher = Pattern.compile(VERSION_PATTERN, Pattern.CASE_INSENSITIVE).matcher(output);
			if (matcher.find())
			{
				builder.major(Integer.parseInt(matcher.group("major")));

				String minor = matcher.group("minor");
				if (minor != null)
				{
					builder.minor(Integer.valueOf(minor));

					String patch = matcher.group("patch");
					if (patch != null)
						builder.patch(Integer.valueOf(patch));
				}

				String name = builder.family().getNameProvider().getName(builder.major(), builder.minor(), builder.patch(), builder.build(), builder.target());
				builder.name(name);
				return true;
			}
		}

		return false;
	}
}
