/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * A message together with its arguments.
 */
public interface IFormattedMessage {
	/**
	 * @return the English text
	 */
	String getEnglishValue();

	/**
	 * @return the text for the default locale
	 */
	String getLocalisedValue();
}
