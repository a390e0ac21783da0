/*
 * Contract: fill a builder's identity, returning true when recognised.
 */
package com.belbelio.ds.toolchains.discovery;

import com.belbelio.ds.toolchains.ToolchainBuilder;

public interface IToolchainIdentityProvider
{
	public boolean identifyToolchain(ToolchainBuilder builder);
}
