package com.belbelio.ds.toolchains;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * ToolchainBuilder can be used to create {@link Toolchain}s using the builder pattern.
 */
public class ToolchainBuilder {

	/**
	 * Version parts are boxed so that an unset minor, patch or build stays null; the prompts in
	 * AddToolchainCommand leave patch unset when minor is unset, and build unset when patch is
	 * unset.
	 */
	private Family family;
	private Integer major;
	private Integer minor;
	private Integer patch;
	private String build;
	private String target;
	private Path path;
	private String name;
	private String[] binaries;
	private boolean isBuiltin;

	/**
	 * Creates a new toolchain using the builder pattern.
	 */
	public ToolchainBuilder() {
		// do nothing
	}

	/**
	 * Creates a new builder initialised with the values of the specified
	 * toolchain.
	 * 
	 * @param toolchain
	 *            the toolchain to initialise from.
	 */
	public ToolchainBuilder(Toolchain toolchain) {
		family = toolchain.getFamily();
		major = toolchain.getVersion().getMajor();
		minor = toolchain.getVersion().getMinor();
		patch = toolchain.getVersion().getPatch();
		build = toolchain.getVersion().getBuild();
		target = toolchain.getTarget();
		path = toolchain.getPath();
		name = toolchain.getName();
		// Binaries are kept by position only; create() pairs binaries[i] with the i-th tool type
		// of the family, so this order has to match the family's tool order.
		Tool[] tools = toolchain.getTools();
		binaries = new String[tools.length];
		for (int i = 0; i < tools.length; i++) {
			binaries[i] = tools[i].getBinary();
		}
	}

	/**
	 * Creates a new toolchain using the values captured in this builder.
	 * 
	 * @return the new toolchain instance.
	 */
	public Toolchain create() {
		// The family must be set before this call. Binaries must have at least as many entries as
		// the family has tools, or the loop runs past the end of the array. Tool types always come
		// from the family, never from the binaries.
		Tool[] tools = family.getTools();
		Tool[] b = new Tool[tools.length];
		for (int i = 0; i < tools.length; i++) {
			b[i] = new Tool(tools[i].getType(), binaries[i]);
		}
		Version version = new Version(major, minor, patch, build);
		return new Toolchain(family, version, target, name, path, b, isBuiltin);
	}

	/**
	 * Returns the toolchain family.
	 * 
	 * @return the toolchain's family.
	 * @see #family(Family)
	 */
	public Family family() {
		return family;
	}

	/**
	 * Sets the toolchain's family.
	 * 
	 * @param family
	 *            the new family.
	 * @return this builder.
	 * @see #family()
	 * @see Family
	 */
	public ToolchainBuilder family(Family family) {
		this.family = family;
		// Defaults are filled in only when no binaries exist yet. Binaries copied from a toolchain
		// or set earlier survive a later family change, even if the new family has a different
		// number of tools.
		if (binaries == null) {
			Tool[] tools = family.getTools();
			String[] binaries = new String[tools.length];
			for (int i = 0; i < tools.length; i++) {
				binaries[i] = tools[i].getBinary();
			}
			this.binaries = binaries;
			return this;
		} else {
			return this;
		}
	}

	/**
	 * Returns the major version of the toolchain.
	 * 
	 * @return the major version of the toolchain.
	 * @see #major(int)
	 * @see Version#getMajor()
	 */
	public Integer major() {
		return major;
	}

	/**
	 * Sets the major version of the toolchain.
	 * 
	 * @param major
	 *            the new major version.
	 * @return this builder.
	 * @see #major()
	 * @see Version#getMajor()
	 */
	public ToolchainBuilder major(int major) {
		this.major = major;
		return this;
	}

	/**
	 * Returns the minor version of the toolchain.
	 * 
	 * @return the minor version of the toolchain.
	 * @see #minor(Integer)
	 * @see Version#getMinor()
	 */
	public Integer minor() {
		return minor;
	}

	/**
	 * Sets the minor version of the toolchain.
	 * 
	 * @param minor
	 *            the new minor version.
	 * @return this builder.
	 * @see #minor()
	 * @see Version#getMinor()
	 */
	public ToolchainBuilder minor(Integer minor) {
		this.minor = minor;
		return this;
	}

	/**
	 * Returns the patch version of the toolchain.
	 * 
	 * @return the patch version of the toolchain.
	 * @see #patch(Integer)
	 * @see Version#getPatch()
	 */
	public Integer patch() {
		return patch;
	}

	/**
	 * Sets the patch version of the toolchain.
	 * 
	 * @param patch
	 *            the new patch version.
	 * @return this builder.
	 * @see #patch()
	 * @see Version#getPatch()
	 */
	public ToolchainBuilder patch(Integer patch) {
		this.patch = patch;
		return this;
	}

	/**
	 * Returns the (pre)build identifier of the toolchain.
	 * 
	 * @return the build identifier of the toolchain.
	 * @see #build(String)
	 * @see Version#getBuild()
	 */
	public String build() {
		return build;
	}

	/**
	 * Sets the (pre)build identifier of the toolchain.
	 * 
	 * @param build
	 *            the new build identifier.
	 * @return this builder.
	 * @see #build()
	 * @see Version#getBuild()
	 */
	public ToolchainBuilder build(String build) {
		this.build = build;
		return this;
	}

	/**
	 * Returns the target for the toolchain.
	 * 
	 * @return the target of the toolchain or {@code null} if none is given.
	 */
	public String target() {
		return target;
	}

	/**
	 * Sets the target of the toolchain.
	 * 
	 * @param target
	 *            the new target or {@code null} for none.
	 * @return this builder.
	 */
	public ToolchainBuilder target(String target) {
		this.target = target;
		return this;
	}

	/**
	 * Returns the name of this toolchain.
	 * 
	 * @return the name.
	 * @see #name(String)
	 */
	public String name() {
		return name;
	}

	/**
	 * Sets the name of this toolchain.
	 * 
	 * @param name
	 *            the new name.
	 * @return this builder.
	 * @see #name()
	 */
	public ToolchainBuilder name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Returns the directory path to the toolchain. See
	 * {@link Toolchain#getPath()} for details.
	 * 
	 * @return the toolchain path
	 * @see #path(String)
	 * @see Toolchain#getPath()
	 */
	public Path path() {
		return path;
	}

	/**
	 * Sets the directory path to the toolchain. See
	 * {@link Toolchain#getPath()} for details.
	 * 
	 * @param path
	 *            the new path.
	 * @return this builder.
	 * @see #path()
	 * @see Toolchain#getPath()
	 */
	public ToolchainBuilder path(Path path) {
		this.path = path;
		return this;
	}

	/**
	 * Sets the directory path to the toolchain. See
	 * {@link Toolchain#getPath()} for details.
	 * 
	 * @param path
	 *            the new path.
	 * @return this builder.
	 * @throws NullPointerException
	 *             if {@code path} is {@code null}.
	 * @see #path()
	 * @see Toolchain#getPath()
	 */
	public ToolchainBuilder path(String path) {
		this.path = Paths.get(path);
		return this;
	}

	/**
	 * Returns an array of tool binaries.
	 * 
	 * @return an array of binaries.
	 * @see #binaries(String[])
	 * @see Toolchain#getTools()
	 */
	public String[] binaries() {
		// The array is returned as held, so writes to its elements change what create() uses.
		return binaries;
	}

	/**
	 * Sets the tool binaries for the toolchain.
	 * 
	 * @param binaries
	 *            the new array of binaries.
	 * @return this builder.
	 * @see #binaries()
	 * @see Toolchain#getTools()
	 */
	public ToolchainBuilder binaries(String[] binaries) {
		this.binaries = binaries;
		return this;
	}

	/**
	 * Sets a flag to indicate this toolchain comes from the built-in list.
	 * 
	 * @param isBuiltin
	 *            <code>true</code> if it is built-in
	 * @return this builder.
	 */
	public ToolchainBuilder builtin(boolean isBuiltin) {
		this.isBuiltin = isBuiltin;
		return this;
	}
}
