/*
 * Gives the toolchain package one shared message layer, built from the code "TCR" and this
 * package.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.text.AbstractLayer;
import com.belbelio.text.ILayer;

/**
 * The message layer of the toolchain package.
 */
public final class ToolchainLayer extends AbstractLayer {

	private static ILayer instance = null;
	
	private ToolchainLayer() {
		super("TCR", ToolchainLayer.class.getPackage());
	}
	
	public static ILayer getInstance() {
		// The layer is created on the first call, and the same instance is returned after that.
		if (instance == null) {
			instance = new ToolchainLayer();
		}
		return instance;
	}
}
