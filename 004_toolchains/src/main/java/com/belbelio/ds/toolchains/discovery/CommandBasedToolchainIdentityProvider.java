/*
 * Runs a family's compiler with subclass-specific arguments and hands its combined output to the
 * subclass parser. The builder must already hold the family, the path and the binaries, indexed in
 * step with the family's tools. Failure to start the process, read it or wait for it yields false.
 */
package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.Tool;
import com.belbelio.ds.toolchains.ToolchainBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class CommandBasedToolchainIdentityProvider implements IToolchainIdentityProvider
{
	@Override
	public boolean identifyToolchain(ToolchainBuilder builder)
	{
		try
		{
			List<String> command = new ArrayList<String>();
			addCompilerPath(builder, command);
			addCommandArguments(command);

			// Merging stderr into stdout lets the parser see version text whichever stream the
			// compiler writes it to.
			Process process = new ProcessBuilder().command(command).redirectErrorStream(true).start();

			// The output is read to its end before waiting, so a compiler that prints more than the
			// pipe holds is not left blocked.
			String output = toString(process.getInputStream());

			// The exit status is ignored; only the output text decides identification.
			process.waitFor();

			return parseIdentity(builder, output);
		}
		catch (IOException e)
		{
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
	}

	protected abstract void addCommandArguments(List<String> arguments);
	protected abstract boolean parseIdentity(ToolchainBuilder builder, String output);

	/**
	 * Uses the first tool typed C_COMPILER or COMPILER and the binary at the same index; if no
	 * tool matches, no path is added.
	 */
	private void addCompilerPath(ToolchainBuilder builder, List<String> command)
	{
		Tool[] tools = builder.family().getTools();
		for (int i = 0; i < tools.length; i++)
		{
			if (tools[i].getType().equals(Tool.Type.C_COMPILER) || tools[i].getType().equals(Tool.Type.COMPILER))
			{
				command.add(builder.path().resolve(builder.binaries()[i]).toString());
				break;
			}
		}
	}

	private String toString(InputStream input) throws IOException
	{
		// Reads with the platform default charset and ends every line, including the last, with
		// '\n', so parsers see uniform separators.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(input)))
		{
			StringBuilder builder = new StringBuilder();

			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				builder.append(line);
				builder.append('\n');
			}

			return builder.toString();
		}
	}
}
