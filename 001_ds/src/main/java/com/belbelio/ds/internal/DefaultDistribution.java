/*
 * Describes the running distribution by combining product properties, per-user and shared
 * configuration folders, and the cached configuration database list. The installation type is
 * decided once in the constructor from the installer property. The version object reads the
 * release and build once, when the distribution is created. The other getters delegate on each
 * call to UserConfigDirHelper or ConfigDbDetailsHelper. DSPlugin builds a new instance on each
 * request, so these fields are filled per instance, though ProductProperties itself only loads
 * once.
 */
package com.belbelio.ds.internal;

import com.belbelio.ds.ConfigDbDetails;
import com.belbelio.ds.IDistVersion;
import com.belbelio.ds.IDistribution;
import com.belbelio.ds.InstallationType;
import com.belbelio.ds.ProductProperties;

import java.io.File;

/**
 * Provides information about the default distribution
 */
public class DefaultDistribution implements IDistribution {
    private static final String ECLIPSE_INSTALLER_PROPERTY_VALUE = "eclipse"; //$NON-NLS-1$
    private static final String NATIVE_INSTALLER_PROPERTY_VALUE = "native"; //$NON-NLS-1$
    private final UserConfigDirHelper helper = new UserConfigDirHelper();
    private final IDistVersion version = new IDistVersion() {
        // Falls back to "0.0" and "0" when the release or build key is absent, so neither getter
        // of this version object returns null.
        private final String version = ProductProperties.getVersion("0.0"); //$NON-NLS-1$
        private final String buildNumber = ProductProperties.getBuildNumber("0"); //$NON-NLS-1$
        public String getBuildID() {
             return buildNumber;
        }

        public String getRelease() {
             return version;
        }
    };

    /**
     * The installation type for this product
     */
    private final InstallationType installationType;

    public DefaultDistribution() {
        this.installationType = discoverInstallationType();
    }

    /**
     * Identifies the type of installation
     *
     * @return the type of installation in use
     */
    private static InstallationType discoverInstallationType() {
        // A null default means a missing installer key fails both equals checks and ends at
        // DEVELOPMENT; for example "eclipse" maps to UPDATE_SITE and "native" to STANDALONE,
        // case-sensitively.
        final String installer = ProductProperties.getInstaller(null);
        final InstallationType installationType;

        if (ECLIPSE_INSTALLER_PROPERTY_VALUE.equals(installer)) {
            installationType = InstallationType.UPDATE_SITE;
        } else if (NATIVE_INSTALLER_PROPERTY_VALUE.equals(installer)) {
            installationType = InstallationType.STANDALONE;
        } else {
            installationType = InstallationType.DEVELOPMENT;
        }

        return installationType;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belbelio.ds.IDistribution#getName()
     */
    @Deprecated
    public String getName() {
        return "ARM Development Studio 5";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belbelio.ds.IDistribution#getUserConfigDir()
     */
    public File getUserConfigDir() {
        return helper.getUserConfigDir();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belbelio.ds.IDistribution#getEnvConfigDir()
     */
    public File getEnvConfigDir() {
        return helper.getEnvConfigDir();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belbelio.ds.IDistribution#getVersion()
     */
    public IDistVersion getVersion() {
        return version;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.belbelio.ds.IDistribution#getConfigurationDatabaseLocations()
     */
    public ConfigDbDetails[] getConfigurationDatabaseLocations() {
        // Each call returns a new array copied from the helper's cache, which is built on first
        // use.
        return ConfigDbDetailsHelper.getDefaultConfigDbDetails();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belbelio.ds.IDistribution#getInstallationType()
     */
    public InstallationType getInstallationType() {
        return installationType;
    }
}
