/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * A message kept in a resource bundle, filled with arguments when its text is asked for.
 */
public interface IMessage {
	/**
	 * @return the English text with the arguments in place
	 */
	String getEnglishValue(Object... args);

	/**
	 * @return the text for the default locale with the arguments in place
	 */
	String getLocalisedValue(Object... args);
}
