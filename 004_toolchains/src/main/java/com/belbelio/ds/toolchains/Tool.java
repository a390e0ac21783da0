/*
 * Pairs a tool type with the binary name that runs it; each type carries its display label.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.text.IMessage;

public class Tool {
  public enum Type {
    COMPILER(Messages.COMPILER), C_COMPILER(Messages.C_COMPILER), CPP_COMPILER(Messages.CPP_COMPILER),

    ASSEMBLER(Messages.ASSEMBLER), LINKER(Messages.LINKER), C_LINKER(Messages.C_LINKER),
    CPP_LINKER(Messages.CPP_LINKER), ARCHIVER(Messages.ARCHIVER), IMAGE_CONVERTER(Messages.CONVERTER);

    private final String display;

    /**
     * The label is resolved once, when the enum is initialised, so a later
     * Messages.refreshLocalized does not change it.
     */
    private Type(final IMessage display) {
      this.display = display.getLocalisedValue();
    }

    public String getDisplayName() {
      return display;
    }
  }

  private final Type type;
  private final String binary;

  public Tool(final Type type, final String binary) {
    this.type = type;
    this.binary = binary;
  }

  public Type getType() {
    return type;
  }

  public String getBinary() {
    return binary;
  }
}
