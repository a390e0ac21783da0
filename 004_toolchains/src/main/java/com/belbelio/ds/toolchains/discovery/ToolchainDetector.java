package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.Family;
import com.belbelio.ds.toolchains.Tool;
import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainBuilder;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.regex.Pattern;

/**
 * Works out which family a directory holds. It locates every tool binary of a family, then runs
 * that family's identity provider.
 */
public class ToolchainDetector
{
	/**
	 * Matches names ending in the tool binary plus at most one extension. For example, "gcc"
	 * matches "arm-none-eabi-gcc" and "arm-none-eabi-gcc.exe".
	 */
	private static final String SUFFIX_PATTERN = ".*?%s(\\.[^\\.]*)?$";
	private static final String PREFIX_PATTERN = "%s*";

	public Toolchain identify(Path path)
	{
		Toolchain identified = null;

		identified = identifyLoop(path, identified);

		// The "bin" subdirectory is searched when it exists and path itself holds no toolchain.
		path = path.resolve("bin");
		if ( identified == null && Files.exists(path) )
		{
			identified = identifyLoop(path, identified);
		}

		return identified;
	}

	private Toolchain identifyLoop(Path path, Toolchain identified)
	{
		// Families are tried in declaration order, and the first one identified wins.
		for (Family family : Family.values())
		{
			identified = identify(path, family);
			if (identified != null)
				break;
		}
		return identified;
	}

	private Toolchain identify(Path path, Family family)
	{
		ToolchainBuilder builder = new ToolchainBuilder();
		builder.family(family);
		builder.path(path);

		// Binaries must be found first, because identity providers run the compiler from
		// builder.binaries().
		if (!findBinaries(builder))
			return null;

		if (!discoverToolchainIdentity(builder))
			return null;

		return builder.create();
	}

	/**
	 * Every tool must be found. A single missing binary rejects the whole family.
	 */
	private boolean findBinaries(ToolchainBuilder builder)
	{
		Tool[] tools = builder.family().getTools();
		String[] binaries = new String[tools.length];

		for (int i = 0; i < tools.length; i++)
		{
			String binary = findBinary(builder.path(), tools[i]);
			if (binary == null)
				return false;

			binaries[i] = binary;
		}

		builder.binaries(binaries);

		return true;
	}

	private String findBinary(Path path, Tool tool)
	{
		// Attempt 1: "binary" exactly as specified in the family definition
		// e.g. "arm-none-eabi-gcc", or "arm-linux-gnueabihf-gcc-7.3.1"
		if (isValidBinary(path.resolve(tool.getBinary())))
			return tool.getBinary();

		// Attempt 2: Any file whose name 'ends with' what is specified in
		// the family definition.
		try (DirectoryStream<Path> stream = directoryStreamByRegex(path, String.format(SUFFIX_PATTERN, 
				Pattern.quote(tool.getBinary()))))
		{

			// Directory order is unspecified, so with several candidates whichever the stream
			// yields first is returned.
			for (Path candidate : stream)
			{
				if (isValidBinary(candidate))
				{
					return candidate.getFileName().toString();
				}
			}
		}
		catch (IOException e)
		{
			// do nothing
		}

		// Attempt 3: any file whose name 'starts with' what is specified 
		// in the family definition. This also covers the case where the
		// family's binary is 'armcc' and we're looking for armcc, but also
		// 'armcc.exe'
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(path, String.format(PREFIX_PATTERN, tool.getBinary())))
		{

			for (Path candidate : stream)
			{
				if (isValidBinary(candidate))
				{
					return candidate.getFileName().toString();
				}
			}
		}
		catch (IOException e)
		{
			// do nothing
		}

		return null;
	}

	private boolean isValidBinary(Path path)
	{
		// Directories and non-executable files never count as a binary.
		if (Files.exists(path) && Files.isRegularFile(path) && Files.isExecutable(path))
			return true;

		return false;
	}

	/**
	 * The stream is returned open and the caller closes it with try-with-resources.
	 */
	@SuppressWarnings("resource")
	private DirectoryStream<Path> directoryStreamByRegex(final Path path, String regex) throws IOException
	{
		FileSystem fs = path.getFileSystem();
		final PathMatcher matcher = fs.getPathMatcher("regex:" + regex);
		DirectoryStream<Path> stream = fs.provider().newDirectoryStream(path, new DirectoryStream.Filter<Path>() {
				@Override
				public boolean accept(Path entry) {
					// Only the file name is matched, not the full path.
					return matcher.matches(entry.getFileName());
				}
			});

		return stream;
	}

	private boolean discoverToolchainIdentity(ToolchainBuilder builder)
	{
		return builder.family().getIdentityProvider().identifyToolchain(builder);
	}
}
