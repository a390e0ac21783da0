/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

import java.util.Set;

/**
 * A node of a preferences tree: string attributes and named child nodes.
 */
public interface IPrefsNode {
	String getName();

	/**
	 * @return the attribute's value, null when it is not set
	 */
	String get(String key);

	void put(String key, String value);

	Set<IPrefsNode> getChildren();

	boolean nodeExists(String name);

	/**
	 * @return the child of that name, null when there is none
	 */
	IPrefsNode lookup(String name);

	IPrefsNode addChildNode(String name);

	void removeChildNode(String name);

	/**
	 * Writes the changes made here to the store and reads those made elsewhere.
	 */
	void sync() throws PrefsException;
}
