/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

import java.util.HashSet;
import java.util.Set;

/**
 * The node at one path of a store.
 */
public class PrefsNode implements IPrefsNode {
	private final IPrefsStore store;
	private final String path;

	public PrefsNode(IPrefsStore store, String path) {
		this.store = store;
		this.path = path;
	}

	@Override
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String get(String key) {
		return store.get(path, key);
	}

	@Override
	public void put(String key, String value) {
		store.put(path, key, value);
	}

	@Override
	public Set<IPrefsNode> getChildren() {
		final Set<IPrefsNode> children = new HashSet<IPrefsNode>();
		for (String name : store.childrenNames(path)) {
			children.add(child(name));
		}
		return children;
	}

	@Override
	public boolean nodeExists(String name) {
		return store.childrenNames(path).contains(name);
	}

	@Override
	public IPrefsNode lookup(String name) {
		return nodeExists(name) ? child(name) : null;
	}

	@Override
	public IPrefsNode addChildNode(String name) {
		final PrefsNode child = child(name);
		store.addNode(child.path);
		return child;
	}

	@Override
	public void removeChildNode(String name) {
		store.removeNode(child(name).path);
	}

	@Override
	public void sync() throws PrefsException {
		store.sync(path);
	}

	private PrefsNode child(String name) {
		return new PrefsNode(store, path + '/' + name);
	}
}
