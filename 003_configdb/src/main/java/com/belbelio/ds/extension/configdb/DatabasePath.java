package com.belbelio.ds.extension.configdb;

import org.eclipse.core.runtime.IPath;

/**
 * A configuration database location given by an IDatabasePathProvider: an id unique within its
 * provider, a display name and the folder that holds the database.
 */
public class DatabasePath
{
	private final int id;
	private final String name;
	private final IPath path;

	public DatabasePath(int id, String name, IPath path)
	{
		this.id = id;
		this.name = name;
		this.path = path;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public IPath getPath()
	{
		return path;
	}
}
