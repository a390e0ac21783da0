/*
 * Enumerates the supported toolchain families, each bundling a display name, an identity provider,
 * a name provider and its default tools. Stored entries record a family as its lowercased constant
 * name and read it back with valueOf on the uppercased text, so renaming a constant makes existing
 * entries unreadable.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.ds.toolchains.discovery.ArmCompiler6IdentityProvider;
import com.belbelio.ds.toolchains.discovery.ArmCompilerIdentityProvider;
import com.belbelio.ds.toolchains.discovery.GccIdentityProvider;
import com.belbelio.ds.toolchains.discovery.IToolchainIdentityProvider;

public enum Family {
  /**
   * ARM Compiler 4 keeps the minor version unpadded, while 5 and 6 pad it to two digits.
   */
  ARM_COMPILER_4("ARM Compiler 4", new ArmCompilerIdentityProvider(4),
      new ArmCompilerNameProvider(false), new Tool(Tool.Type.COMPILER, "armcc"),
      new Tool(Tool.Type.ASSEMBLER, "armasm"), new Tool(Tool.Type.LINKER, "armlink"),
      new Tool(Tool.Type.ARCHIVER, "armar"), new Tool(Tool.Type.IMAGE_CONVERTER, "fromelf")),

  ARM_COMPILER_5("ARM Compiler 5", new ArmCompilerIdentityProvider(5),
      new ArmCompilerNameProvider(true), new Tool(Tool.Type.COMPILER, "armcc"),
      new Tool(Tool.Type.ASSEMBLER, "armasm"), new Tool(Tool.Type.LINKER, "armlink"),
      new Tool(Tool.Type.ARCHIVER, "armar"), new Tool(Tool.Type.IMAGE_CONVERTER, "fromelf")),

  ARM_COMPILER_6("ARM Compiler 6", new ArmCompiler6IdentityProvider(),
      new ArmCompilerNameProvider(true), new Tool(Tool.Type.COMPILER, "armclang"),
      new Tool(Tool.Type.ASSEMBLER, "armasm"), new Tool(Tool.Type.LINKER, "armlink"),
      new Tool(Tool.Type.ARCHIVER, "armar"), new Tool(Tool.Type.IMAGE_CONVERTER, "fromelf")),

  /**
   * GCC uses separate compiler and linker types for C and C++, and the same binary serves as both
   * compiler and linker for each language.
   */
  GCC("GCC", new GccIdentityProvider(), new GccNameProvider(),
      new Tool(Tool.Type.C_COMPILER, "gcc"), new Tool(Tool.Type.C_LINKER, "gcc"),
      new Tool(Tool.Type.CPP_COMPILER, "g++"), new Tool(Tool.Type.CPP_LINKER, "g++"),
      new Tool(Tool.Type.ASSEMBLER, "as"), new Tool(Tool.Type.ARCHIVER, "ar"),
      new Tool(Tool.Type.IMAGE_CONVERTER, "objdump"));

  private final String name;
  private final IToolchainIdentityProvider identityProvider;
  private final IToolchainNameProvider nameProvider;
  /**
   * Tool order matters: deserialiseTools reads binaries in this order and hands them to the
   * builder as an array aligned with it.
   */
  private final Tool[] tools;

  private Family(final String name, final IToolchainIdentityProvider identityProvider,
      final IToolchainNameProvider nameProvider, final Tool... tools) {
    this.name = name;
    this.identityProvider = identityProvider;
    this.nameProvider = nameProvider;
    this.tools = tools;
  }

  public String getName() {
    return name;
  }

  public Tool[] getTools() {
    return tools;
  }

  public IToolchainIdentityProvider getIdentityProvider() {
    return identityProvider;
  }

  public IToolchainNameProvider getNameProvider() {
    return nameProvider;
  }
}
