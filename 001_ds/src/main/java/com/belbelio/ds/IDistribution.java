package com.belbelio.ds;

import java.io.File;

/**
 * Interface for a distribution of the DS-5
 */
public interface IDistribution {
	/**
	 * TODO remove
	 */
	@Deprecated
	String getName();

	/**
	 * Get the directory where user-specific configuration files are stored.
	 */
	public File getUserConfigDir();

	/**
	 * Get the directory where environment-wide shared configuration files are stored.
	 */
	public File getEnvConfigDir();

	/**
	 * Returns information about the version of the distribution.
	 *
	 * @return the version information, not null
	 */
	public IDistVersion getVersion();

	/**
	 * Get information about where config databases used by this distribution are to be found
	 */
	public ConfigDbDetails[] getConfigurationDatabaseLocations();

	/**
	 * Returns the type of installation currently in use
	 * @return the installation type, may be {@link InstallationType#DEVELOPMENT}
	 */
	public InstallationType getInstallationType();
}
