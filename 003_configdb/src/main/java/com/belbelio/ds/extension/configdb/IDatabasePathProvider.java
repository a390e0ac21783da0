package com.belbelio.ds.extension.configdb;

import java.util.List;

/**
 * Contract for any source of configuration database locations, returned as DatabasePath entries.
 */
public interface IDatabasePathProvider
{
	/**
	 * Get paths to configuration databases
	 * 
	 * @return list of configuration database paths
	 */
	public List<DatabasePath> getConfigurationDatabasePaths();
}
