package com.belbelio.ds;

/**
 * Version details of a distribution as plain strings: release and build.
 */
public interface IDistVersion {
	/**
	 * Returns the release of the product
	 */
	String getRelease();

	/**
	 * Returns the build ID of the product.
	 */
	String getBuildID();
}
