package com.belbelio.ds.toolchains;

import com.belbelio.prefs.IPrefsNode;
import com.belbelio.prefs.IPrefsStore;
import com.belbelio.prefs.Prefs;
import com.belbelio.prefs.PrefsNode;
import com.belbelio.prefs.ReadOnlyPropertiesPrefsStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A registry for locating and register toolchains to provide common access to
 * locate toolchains for a production tool chain.
 * <p>
 * Toolchains are stored in preferences under {@code com.belbelio.ds.toolchains}.
 */
public class ToolchainRegistry {

	/**
	 * Scope of active operation
	 */
	public static enum Scope {

		/**
		 * Read or write data associated with a single user.
		 */
		SINGLE_USER,

		/**
		 * Read or write data associated with all people who run the tool chain
		 * on the same machine.
		 */
		ALL_USERS
	}

	/** The preferences ID. */
	private static final String PREFS_ID = "com.belbelio.ds.toolchains";

	/** The singleton instance. */
	private static ToolchainRegistry instance;

	/** The global storage. */
	private final IToolchainStorage systemStorage;

	/** The user storage. */
	private final IToolchainStorage userStorage;

	/** The built-in list storage. */
	private final IToolchainStorage builtinsStorage;

	/**
	 * Returns a singleton instance of a toolchain registry.
	 * 
	 * @return a singleton instance of a toolchain registry.
	 */
	public static ToolchainRegistry getInstance() {
		// The shared instance uses the system and user preference nodes under PREFS_ID. The
		// package-private constructor accepts any other pair of storages.
		if (instance == null) {
			instance = new ToolchainRegistry(new PrefsToolchainStorage(Prefs.getSystemPreferences(PREFS_ID)),
					new PrefsToolchainStorage(Prefs.getUserPreferences(PREFS_ID)));
		}

		return instance;
	}

	/**
	 * Creates a new toolchain registry.
	 * 
	 * @param systemStorage
	 *            the store for toolchains available to all users of the tool
	 *            chain.
	 * @param userStorage
	 *            the store for toolchains available for the current user.
	 */
	ToolchainRegistry(IToolchainStorage systemStorage, IToolchainStorage userStorage) {
		this.systemStorage = systemStorage;
		this.userStorage = userStorage;

		// builtins.properties is looked up next to this class. Its storage is read-only and is
		// only ever loaded; register and remove touch only the system or user store.
		InputStream inStream = getClass().getResourceAsStream("builtins.properties");
		IPrefsStore builtinsPrefsStore = new ReadOnlyPropertiesPrefsStore(inStream);
		IPrefsNode builtinsRootNode = new PrefsNode(builtinsPrefsStore, "builtins");
		this.builtinsStorage = new BuiltinsToolchainStorage(builtinsRootNode);
	}

	/**
	 * Registers the provided toolchain.
	 * 
	 * @param toolchain
	 *            the toolchain.
	 * @param scope
	 *            specifies whether the toolchain should be registered for all
	 *            or just the current user.
	 * @throws DuplicateToolchainException
	 *             if this toolchain is identical to an already registered
	 *             toolchain.
	 * @throws ToolchainStorageException
	 *             if unable to store the toolchain.
	 */
	public void register(Toolchain toolchain, Scope scope) throws DuplicateToolchainException, ToolchainStorageException {
		(scope == Scope.ALL_USERS ? systemStorage : userStorage).store(toolchain);
	}

	/**
	 * Returns a list of registered toolchains. Changes made to the list are
	 * irrelevant.
	 * 
	 * @return a list of toolchains, or empty if none can be found.
	 */
	public List<Toolchain> list() {
		// The HashSet merges equal toolchains from the three stores into one entry. addAll keeps
		// an element that is already present, so a system entry wins over an equal user entry, and
		// a user entry wins over an equal built-in. The resulting list is in hash order, so
		// callers sort it themselves.
		Set<Toolchain> toolchains = new HashSet<Toolchain>();
		toolchains.addAll(systemStorage.load());
		toolchains.addAll(userStorage.load());
		toolchains.addAll(builtinsStorage.load());
		return new ArrayList<Toolchain>(toolchains);
	}

	/**
	 * Returns the toolchain with the specified name or {@code null}.
	 * 
	 * @return the matching toolchain or {@code null}.
	 */
	public Toolchain findByName(String name) {
		// The first match in the unspecified list order is returned. A null name matches nothing,
		// because equals(null) is false.
		for (Toolchain toolchain : list()) {
			if (toolchain.getName().equals(name)) {
				return toolchain;
			}
		}
		return null;
	}

	/**
	 * Removes the specified toolchain from the current registry.
	 * 
	 * @param toolchain
	 *            the toolchain.
	 * @param scope
	 *            the scope to remove data from.
	 * @throws ToolchainStorageException
	 *             if unable to remove from persistent store.
	 */
	public void remove(Toolchain toolchain, Scope scope) throws ToolchainStorageException {
		(scope == Scope.ALL_USERS ? systemStorage : userStorage).remove(toolchain);
	}
}
