/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * Holds a message and its arguments; the text is made when it is asked for.
 */
public class FormattedMessage implements IFormattedMessage {
	private final IMessage message;
	private final Object[] args;

	public FormattedMessage(IMessage message, Object... args) {
		this.message = message;
		this.args = args;
	}

	@Override
	public String getEnglishValue() {
		return message.getEnglishValue(args);
	}

	@Override
	public String getLocalisedValue() {
		return message.getLocalisedValue(args);
	}
}
