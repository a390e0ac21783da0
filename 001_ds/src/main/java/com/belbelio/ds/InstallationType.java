package com.belbelio.ds;

/**
 * Identifies how the GUI tool set is distributed
 */
public enum InstallationType {
	STANDALONE(Messages.InstallationType_STANDALONE),
	UPDATE_SITE(Messages.InstallationType_UPDATE_SITE),
	/**
	 * Unlike the others, this label is a fixed string and is not localised.
	 */
	DEVELOPMENT("Internal development environment");

	private final String toString;

	private InstallationType(String toString) {
		this.toString = toString;
	}

	/**
	 * Returns the display label, not the constant name; use name() for anything stored.
	 */
	@Override
	public String toString() {
		return toString;
	}
}
