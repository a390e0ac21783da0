/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

import java.util.Set;

/**
 * Where a preferences tree is kept. Nodes are named by their path from the store's root, its
 * parts joined by '/'.
 */
public interface IPrefsStore {
	String get(String path, String key);

	void put(String path, String key, String value);

	Set<String> childrenNames(String path);

	void addNode(String path);

	void removeNode(String path);

	void sync(String path) throws PrefsException;
}
