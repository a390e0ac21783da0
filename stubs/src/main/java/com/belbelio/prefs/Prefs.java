/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The preferences of this user and of all users, kept by java.util.prefs under its user and system
 * roots (set with -Djava.util.prefs.userRoot and -Djava.util.prefs.systemRoot).
 */
public final class Prefs {
	private Prefs() {
	}

	/**
	 * @return the node of this user's preferences named id
	 */
	public static IPrefsNode getUserPreferences(String id) {
		return new PrefsNode(new Store(Preferences.userRoot()), id);
	}

	/**
	 * @return the node of the preferences of all users named id
	 */
	public static IPrefsNode getSystemPreferences(String id) {
		return new PrefsNode(new Store(Preferences.systemRoot()), id);
	}

	/**
	 * A store over a java.util.prefs tree.
	 */
	private static class Store implements IPrefsStore {
		private final Preferences root;

		Store(Preferences root) {
			this.root = root;
		}

		@Override
		public String get(String path, String key) {
			return root.node(path).get(key, null);
		}

		@Override
		public void put(String path, String key, String value) {
			root.node(path).put(key, value);
		}

		@Override
		public Set<String> childrenNames(String path) {
			try {
				return new HashSet<String>(Arrays.asList(root.node(path).childrenNames()));
			} catch (BackingStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void addNode(String path) {
			root.node(path);
		}

		@Override
		public void removeNode(String path) {
			try {
				root.node(path).removeNode();
			} catch (BackingStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void sync(String path) throws PrefsException {
			try {
				root.node(path).sync();
			} catch (BackingStoreException e) {
				throw new PrefsException(e);
			}
		}
	}
}
