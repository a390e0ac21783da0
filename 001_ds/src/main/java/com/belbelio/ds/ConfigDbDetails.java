package com.belbelio.ds;

import org.eclipse.core.runtime.IPath;

/**
 * An internal api to memory the details of a configdb returned from an extension of the
 * com.belbelio.ds.extension.configdb.pathprovider extension point.
 */
public class ConfigDbDetails {
	public final static int CONFIG_DB_MAIN_ID = 0;
	public final static int CONFIG_DB_COMMUNITY_ID = 1;

	private final int id;
	private final String provider;
	private final String name;
	private final IPath location;

	public ConfigDbDetails(int id, String provider, String name, IPath location) {
		this.id = id;
		this.provider = provider;
		this.name = name;
		this.location = location;
	}

	/**
	 * Joins the provider and the numeric id, e.g. provider "com.belbelio.ds" with id 1 gives
	 * "com.belbelio.ds:1", so an id need only be unique within its provider.
	 */
	public String getId() {
		return provider + ':' + id;
	}

	public String getName() {
		return name;
	}

	public IPath getLocation() {
		return location;
	}
}
