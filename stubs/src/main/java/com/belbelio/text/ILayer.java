/*
 * Stand-in for the maker's text library com.belbelio.text, which can't be had: only the members
 * that this project calls.
 */
package com.belbelio.text;

/**
 * A layer of the program that owns a set of messages.
 */
public interface ILayer {
}
