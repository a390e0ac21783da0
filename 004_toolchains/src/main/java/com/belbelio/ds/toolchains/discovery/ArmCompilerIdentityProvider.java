/*
 * Identifies older ARM compiler generations by running the compiler with "--vsn". It accepts the
 * output only when the reported major version equals the one given at construction. The name comes
 * from the family's name provider.
 */
package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.ToolchainBuilder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArmCompilerIdentityProvider extends CommandBasedToolchainIdentityProvider
{
	/**
	 * Example: "ARM C/C++ Compiler, 5.06 update 6" gives major 5, minor 6 (leading zero dropped by
	 * valueOf) and patch 6; the lazy ".*?" stops at the first digit-dot-digit pair.
	 */
	private static final String VERSION_PATTERN = "(Component: ARM Compiler|ARM C/C\\+\\+ Compiler.*?,) .*?(?<major>\\d+)\\.(?<minor>\\d+)( update (?<patch>\\d+))?";
	private int major;

	public ArmCompilerIdentityProvider(int major)
	{
		this.major = major;
	}

	@Override
	protected void addCommandArguments(List<String> arguments)
	{
		arguments.add("--vsn");
	}

	@Override
	protected boolean parseIdentity(ToolchainBuilder builder, String output)
	{
		Matcher matcher = Pattern.compile(VERSION_PATTERN, Pattern.CASE_INSENSITIVE).matcher(output);
		if (matcher.find())
		{
			int major = Integer.parseInt(matcher.group("major"));
			// Rejects before touching the builder, so a mismatched version leaves no partial
			// identity behind.
			if (major != this.major)
				return false;
			builder.major(major);

			builder.minor(Integer.valueOf(matcher.group("minor")));

			String patch = matcher.group("patch");
			if (patch != null)
				builder.patch(Integer.valueOf(patch));

			String name = builder.family().getNameProvider().getName(builder.major(), builder.minor(), builder.patch(), builder.build(), builder.target());
			builder.name(name);
			return true;
		}

		return false;
	}
}
