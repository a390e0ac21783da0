/*
 * Persists toolchains in a preferences tree, where each toolchain is a child of the root under a
 * random UUID name. That child holds family, version, name, path and target attributes, plus one
 * grandchild per tool type with its binary. Writes and removals sync the root before and after
 * changing it, and reads skip any entry that fails to deserialise. Subclasses override deserialise
 * and reuse the protected helpers and attribute names.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.prefs.IPrefsNode;
import com.belbelio.prefs.PrefsException;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PrefsToolchainStorage
    implements IToolchainStorage {
  protected static final String FAMILY_ATTRIBUTE = "family";
  protected static final String VERSION_MAJOR_ATTRIBUTE = "version-major";
  protected static final String VERSION_MINOR_ATTRIBUTE = "version-minor";
  protected static final String VERSION_PATCH_ATTRIBUTE = "version-patch";
  protected static final String VERSION_BUILD_ATTRIBUTE = "version-build";
  protected static final String TARGET_ATTRIBUTE = "target";
  protected static final String NAME_ATTRIBUTE = "name";
  protected static final String PATH_ATTRIBUTE = "path";
  protected static final String BINARY_ATTRIBUTE = "binary";

  private final IPrefsNode root;

  public PrefsToolchainStorage(final IPrefsNode root) {
    this.root = root;
  }

  @Override
  public void store(final Toolchain toolchain)
      throws ToolchainStorageException, DuplicateToolchainException {
    syncRootNode();

    // Duplicates follow Toolchain.equals, so an entry with the same family, version, target and
    // builtin flag is rejected even if its name, path or tools differ.
    for (Toolchain existing : readToolchains()) {
      if (existing.equals(toolchain)) {
        String family = toolchain.getFamily().toString();
        String version = toolchain.getVersion().toString();
        String target = (toolchain.getTarget() == null) ? "<none>" : toolchain.getTarget();
        throw new DuplicateToolchainException(
            Messages.DUPLICATE_TOOLCHAIN.getLocalisedValue(family, version, target));
      }
    }

    serialise(toolchain, createNewToolchainNode());
    syncRootNode();
  }

  @Override
  public Set<Toolchain> load() {
    try {
      // A failed sync is ignored here, so load still returns what the node holds.
      syncRootNode();
    } catch (ToolchainStorageException ex) {
      // Fall back to whatever is currently held in the node.
    }

    return readToolchains();
  }

  @Override
  public void remove(final Toolchain toolchain)
      throws ToolchainStorageException {
    syncRootNode();

    Set<IPrefsNode> children = root.getChildren();
    // Only the first equal entry is removed. Unreadable entries deserialise to null and never
    // match, and a toolchain that is not stored removes nothing without error.
    for (IPrefsNode node : children) {
      Toolchain tc = null;
      try {
        tc = deserialise(node);
      } catch (ToolchainStorageException ex) {
        // Malformed entries are skipped, as in readToolchains.
      }
      if (toolchain.equals(tc)) {
        root.removeChildNode(node.getName());
        break;
      }
    }

    syncRootNode();
  }

  private void syncRootNode()
      throws ToolchainStorageException {
    try {
      root.sync();
    } catch (PrefsException ex) {
      throw new ToolchainStorageException(ex);
    }
  }

  private IPrefsNode createNewToolchainNode() {
    String uid = null;
    // Draws UUIDs until one is not already a child name.
    do {
      uid = UUID.randomUUID().toString();
    } while (root.nodeExists(uid));

    return root.addChildNode(uid);
  }

  private void serialise(final Toolchain toolchain, final IPrefsNode node)
      throws ToolchainStorageException {
    // Family is stored as its lowercased constant name, so ARM_COMPILER_5 becomes arm_compiler_5,
    // which deserialiseFamily uppercases back.
    node.put(PrefsToolchainStorage.FAMILY_ATTRIBUTE, toolchain.getFamily().toString().toLowerCase());

    Version version = toolchain.getVersion();
    node.put(PrefsToolchainStorage.VERSION_MAJOR_ATTRIBUTE, Integer.toString(version.getMajor()));
    // Version parts nest: patch is written only with a minor, and build only with a patch, so a
    // build on a version lacking them is not stored.
    if (version.getMinor() != null) {
      node.put(PrefsToolchainStorage.VERSION_MINOR_ATTRIBUTE, version.getMinor().toString());
      if (version.getPatch() != null) {
        node.put(PrefsToolchainStorage.VERSION_PATCH_ATTRIBUTE, version.getPatch().toString());
        if (version.getBuild() != null) {
          node.put(PrefsToolchainStorage.VERSION_BUILD_ATTRIBUTE, version.getBuild());
        }
      }
    }

    node.put(PrefsToolchainStorage.NAME_ATTRIBUTE, toolchain.getName());
    node.put(PrefsToolchainStorage.PATH_ATTRIBUTE, toolchain.getPath().toString());
    if (toolchain.getTarget() != null) {
      node.put(PrefsToolchainStorage.TARGET_ATTRIBUTE, toolchain.getTarget());
    }

    for (Tool tool : toolchain.getTools()) {
      // Each tool becomes a child named by its lowercased type, so C_COMPILER becomes c_compiler,
      // and that child holds the binary attribute.
      IPrefsNode child = node.addChildNode(tool.getType().toString().toLowerCase());
      child.put(PrefsToolchainStorage.BINARY_ATTRIBUTE, tool.getBinary());
    }
  }

  private Set<Toolchain> readToolchains() {
    // A HashSet keeps only one of any entries that are equal under Toolchain.equals.
    Set<Toolchain> toolchains = new HashSet<Toolchain>();
    for (IPrefsNode node : root.getChildren()) {
      try {
        toolchains.add(deserialise(node));
      } catch (ToolchainStorageException ex) {
        // Malformed entries are skipped.
      }
    }

    return toolchains;
  }

  protected Toolchain deserialise(final IPrefsNode node)
      throws ToolchainStorageException {
    ToolchainBuilder builder = new ToolchainBuilder();
    // Family must be set before deserialiseTools, which reads it back from the builder to know
    // which tool nodes to expect.
    deserialiseFamily(builder, node);
    deserialiseVersion(builder, node);
    builder.target(getOptionalValue(node, PrefsToolchainStorage.TARGET_ATTRIBUTE));
    builder.name(getMandatoryValue(node, PrefsToolchainStorage.NAME_ATTRIBUTE));
    builder.path(getMandatoryValue(node, PrefsToolchainStorage.PATH_ATTRIBUTE));

    deserialiseTools(builder, node);

    return builder.create();
  }

  protected void deserialiseFamily(final ToolchainBuilder builder, final IPrefsNode node)
      throws ToolchainStorageException {
    String family = getMandatoryValue(node, PrefsToolchainStorage.FAMILY_ATTRIBUTE);

    try {
      // An unknown name, such as a renamed constant, raises ToolchainStorageException with the
      // UNKNOWN_FAMILY message.
      builder.family(Family.valueOf(family.toUpperCase()));
    } catch (IllegalArgumentException ex) {
      throw new ToolchainStorageException(Messages.UNKNOWN_FAMILY.getLocalisedValue(family));
    }
  }

  protected void deserialiseVersion(final ToolchainBuilder builder, final IPrefsNode node)
      throws ToolchainStorageException {
    try {
      // Major is required and parsed as an int, while minor and patch are optional and read
      // independently; any non-numeric value is wrapped in ToolchainStorageException.
      builder.major(Integer.parseInt(getMandatoryValue(node, PrefsToolchainStorage.VERSION_MAJOR_ATTRIBUTE)));
      String minor = getOptionalValue(node, PrefsToolchainStorage.VERSION_MINOR_ATTRIBUTE);
      builder.minor((minor == null) ? null : Integer.valueOf(minor));
      String patch = getOptionalValue(node, PrefsToolchainStorage.VERSION_PATCH_ATTRIBUTE);
      builder.patch((patch == null) ? null : Integer.valueOf(patch));
    } catch (NumberFormatException ex) {
      throw new ToolchainStorageException(ex);
    }
    builder.build(getOptionalValue(node, PrefsToolchainStorage.VERSION_BUILD_ATTRIBUTE));
  }

  protected void deserialiseTools(final ToolchainBuilder builder, final IPrefsNode node)
      throws ToolchainStorageException {
    // Tools are looked up by the family's tool types, not by the children present. Every type
    // needs a child with a binary, extra children are ignored, and binaries[i] matches
    // familyTools[i].
    Tool[] familyTools = builder.family().getTools();
    String[] binaries = new String[familyTools.length];
    for (int i = 0; i < familyTools.length; ++i) {
      IPrefsNode toolNode = getToolNode(node, familyTools[i].getType().toString().toLowerCase());
      binaries[i] = getMandatoryValue(toolNode, PrefsToolchainStorage.BINARY_ATTRIBUTE);
    }

    builder.binaries(binaries);
  }

  private IPrefsNode getToolNode(final IPrefsNode parent, final String name)
      throws ToolchainStorageException {
    IPrefsNode child = parent.lookup(name);
    if (child == null) {
      throw new ToolchainStorageException(Messages.MISSING_MANDATORY_TOOL.getLocalisedValue(name));
    }

    return child;
  }

  protected String getMandatoryValue(final IPrefsNode node, final String key)
      throws ToolchainStorageException {
    // Only null counts as missing; getOptionalValue is the single read point, so an override of it
    // changes both lookups.
    String value = getOptionalValue(node, key);
    if (value == null) {
      throw new ToolchainStorageException(Messages.MISSING_MANDATORY_ATTRIBUTE.getLocalisedValue(key));
    }

    return value;
  }

  protected String getOptionalValue(final IPrefsNode node, final String key)
      throws ToolchainStorageException {
    return node.get(key);
  }
}
