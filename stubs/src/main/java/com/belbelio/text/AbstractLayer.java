/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * A layer named by a short id, whose messages live in the given package.
 */
public abstract class AbstractLayer implements ILayer {
	private final String id;
	private final Package messagesPackage;

	protected AbstractLayer(String id, Package messagesPackage) {
		this.id = id;
		this.messagesPackage = messagesPackage;
	}
}
