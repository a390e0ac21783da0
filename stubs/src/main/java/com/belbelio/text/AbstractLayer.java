/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * A layer named by a short id, whose messages live in the given package. Nothing here reads them,
 * so the stand-in keeps neither.
 */
public abstract class AbstractLayer implements ILayer {
	protected AbstractLayer(String id, Package messagesPackage) {
	}
}
