/*
 * Stand-in for the maker's preferences library com.belbelio.prefs, which can't be had: only the
 * members that this project calls.
 */
package com.belbelio.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * A store read from a properties stream whose keys are the path of a node and the name of an
 * attribute, joined by '/': "builtins/ac6/family=arm_compiler_6" sets the attribute family of the
 * node builtins/ac6. It can't be changed.
 */
public class ReadOnlyPropertiesPrefsStore implements IPrefsStore {
	private final Properties properties = new Properties();

	public ReadOnlyPropertiesPrefsStore(InputStream stream) {
		try {
			try {
				properties.load(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String get(String path, String key) {
		return properties.getProperty(path + '/' + key);
	}

	@Override
	public Set<String> childrenNames(String path) {
		final Set<String> names = new TreeSet<String>();
		final String prefix = path + '/';
		for (String key : properties.stringPropertyNames()) {
			final int end = key.indexOf('/', prefix.length());
			if (key.startsWith(prefix) && end > 0) {
				names.add(key.substring(prefix.length(), end));
			}
		}
		return names;
	}

	@Override
	public void sync(String path) {
		// nothing is ever written
	}

	@Override
	public void put(String path, String key, String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addNode(String path) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeNode(String path) {
		throw new UnsupportedOperationException();
	}
}
