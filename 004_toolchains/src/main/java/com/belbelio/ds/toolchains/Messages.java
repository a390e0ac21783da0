/*
 * Lists the toolchain module's user-facing messages, each tied to a key in the messages resource
 * bundle and to a numeric code. Text comes from the root-locale bundle for English or from the
 * default-locale bundle for localised output. Parameter names are then removed from placeholders,
 * nested message arguments are rendered in the same language, and MessageFormat fills in the
 * arguments. The static initialiser loads the localised bundle, and refreshLocalized reloads it.
 */
package com.belbelio.ds.toolchains;

import com.belbelio.text.FormattedMessage;
import com.belbelio.text.IFormattedMessage;
import com.belbelio.text.ILayer;
import com.belbelio.text.IMessage;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nullable;

public enum Messages
    implements IMessage {
  /**
   * Each code equals the numeric prefix of its key, so 019_selectionIsMandatory has code 19.
   */
  DUPLICATE_TOOLCHAIN("001_duplicateToolchain", 1),

  C_COMPILER("002_cCompiler", 2),
  CPP_COMPILER("003_cppCompiler", 3),
  ASSEMBLER("004_assembler", 4),
  C_LINKER("005_cLinker", 5),
  CPP_LINKER("006_cppLinker", 6),
  ARCHIVER("007_archiver", 7),

  MISSING_MANDATORY_ATTRIBUTE("008_missingMandatoryAttribute", 8),
  MISSING_MANDATORY_TOOL("009_missingMandatoryTool", 9),
  UNKNOWN_FAMILY("010_unknownFamily", 10),

  SELECT_TOOLCHAIN_FAMILY("011_selectToolchainFamily", 11),
  ENTER_MAJOR_VERSION("012_enterMajorVersion", 12),
  ENTER_MINOR_VERSION("013_enterMinorVersion", 13),
  ENTER_PATCH_VERSION("014_enterPatchVersion", 14),
  ENTER_BUILD_IDENTIFIER("015_enterBuildIdentifier", 15),
  ENTER_TARGET("016_enterTarget", 16),
  ENTER_TOOL_BINARY("018_enterToolBinary", 18),
  SELECTION_IS_MANDATORY("019_selectionIsMandatory", 19),
  NOT_VALID_SELECTION("020_notValidSelection", 20),
  ERROR("021_error", 21),
  NOT_ANUMBER("022_notANumber", 22),

  UNABLE_TO_REGISTER_TOOLCHAIN("025_unableToRegisterToolchain", 25),
  INCORRECT_PARAMETERS("026_incorrectParameters", 26),
  USAGE("027_usage", 27),
  TOOLCHAIN_ADDED("028_toolchainAdded", 28),

  CONVERTER("029_converter", 29),
  DETAILS_DISCOVERED("030_detailsDiscovered", 30),
  TOOLS_LABEL("034_toolsLabel", 34),
  COMPILER("035_compiler", 35),
  LINKER("036_linker", 36),
  NOT_VALID_RESPONSE("037_notValidResponse", 37),
  ADD_EDIT_CANCEL("038_addEditCancel", 38),
  DETAILS_NOT_DISCOVERED("040_detailsNotDiscovered", 40),

  EDIT_CANCEL("041_editCancel", 41),
  UNEXPECTED_ERROR("042_unexpectedError", 42),
  RESPONSE_IS_MANDATORY("044_responseIsMandatory", 44),
  TOOLCHAIN_SELECTION("045_toolchainSelection", 45);

  /**
   * Loaded with Locale.ROOT, so English text comes from the base bundle whatever the default
   * locale is.
   */
  private static final ResourceBundle RESOURCE_BUNDLE_ENGLISH =
      ResourceBundle.getBundle("com/belbelio/ds/toolchains/messages", Locale.ROOT);
  private static ResourceBundle RESOURCE_BUNDLE_LOCALISED;

  private final String key;
  private final int code;

  static {
    // Runs after all constants are built; getLocalisedValue needs the bundle loaded here.
    ToolchainLayer.getInstance();
    refreshLocalized();
  }

  /**
   * Reloads the localised bundle for the current default locale; text already resolved, such as
   * Tool.Type display names, is not updated.
   */
  public static void refreshLocalized() {
    RESOURCE_BUNDLE_LOCALISED = ResourceBundle.getBundle("com/belbelio/ds/toolchains/messages");
  }

  private Messages(final String key, final int code) {
    this.key = key;
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * This is a message formatter for English audiences only, that is for the most part useful for
   * diagnostic messages, the caller must take appropriate steps to localise the results if
   * necessary.
   */
  @Override
  public String getEnglishValue(Object... args) {
    String englishMessage = RESOURCE_BUNDLE_ENGLISH.getString(key);
    englishMessage = removeParameterNames(englishMessage);
    args = removeNesting(args, false);

    // Without arguments the text skips MessageFormat, so quote escapes in it are returned
    // unchanged.
    if ((args == null) || (args.length <= 0)) {
      return englishMessage;
    }

    return MessageFormat.format(englishMessage, args);
  }

  @Override
  public String getLocalisedValue(@Nullable Object... args) {
    String localMessage = RESOURCE_BUNDLE_LOCALISED.getString(key);
    localMessage = removeParameterNames(localMessage);
    args = removeNesting(args, true);

    if ((args == null) || (args.length <= 0)) {
      return localMessage;
    }

    return MessageFormat.format(localMessage, args);
  }

  /**
   * Replaces each IMessage or IFormattedMessage argument with its own text in the requested
   * language. The array is copied first so the caller's array is left unchanged; other arguments
   * and a null array pass through.
   */
  private static Object[] removeNesting(@SuppressWarnings("hiding") @Nullable Object[] args,
      final boolean localise) {
    if (args != null) {
      boolean isCopy = false;

      for (int i = 0; i < args.length; ++i) {
        Object arg = args[i];
        if ((arg instanceof IFormattedMessage) || (arg instanceof IMessage)) {
          if (!isCopy) {
            isCopy = true;
            args = Arrays.copyOf(args, args.length);
          }
          // IFormattedMessage is tested first, so an argument implementing both interfaces is
          // rendered as a formatted message.
          if (arg instanceof IFormattedMessage) {
            if (localise) {
              args[i] = ((IFormattedMessage) arg).getLocalisedValue();
            } else {
              args[i] = ((IFormattedMessage) arg).getEnglishValue();
            }
          } else { // Must be IMessage
            if (localise) {
              args[i] = ((IMessage) arg).getLocalisedValue();
            } else {
              args[i] = ((IMessage) arg).getEnglishValue();
            }
          }
        }
      }
    }

    return args;
  }

  /**
   * Drops the name and colon from placeholders written "{name:index}", so "{count:0} files"
   * becomes "{0} files"; text without a brace is returned as is.
   */
  private static String removeParameterNames(final String message) {
    if (message.indexOf('{') < 0) {
      return message;
    }

    StringBuilder builder = new StringBuilder();
    boolean strip = false;
    boolean quoted = false;

    for (int i = 0; i < message.length(); ++i) {
      char current = message.charAt(i);
      switch (current) {
      case '{':
        builder.append(current);
        // A brace right after an unpaired single quote is left alone. So is a brace with no colon
        // before the next closing brace, as in "{0} a:b".
        if (!quoted) {
          final int end = message.indexOf('}', i);
          final int colon = message.indexOf(':', i);
          if ((colon > 0) && (colon < end)) {
            strip = true;
          }
        }
        quoted = false;
        break;
      case ':':
        if (!strip) {
          builder.append(current);
        }
        strip = false;
        quoted = false;
        break;
      // Quoting lasts only one character: any other character clears the flag, and a second quote
      // toggles it back off.
      case '\'':
        builder.append(current);
        if (!quoted) {
          quoted = true;
        } else {
          quoted = false;
        }
        break;

      default:
        if (!strip) {
          builder.append(current);
        }
        quoted = false;
      }
    }

    return builder.toString();
  }

  /**
   * Defers formatting by wrapping this message and its arguments in a FormattedMessage.
   */
  public IFormattedMessage format(final Object... args) {
    return new FormattedMessage(this, args);
  }

  public ILayer getLayer() {
    return ToolchainLayer.getInstance();
  }
}
