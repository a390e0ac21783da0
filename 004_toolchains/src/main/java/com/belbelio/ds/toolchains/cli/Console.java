package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.Messages;
import com.belbelio.text.IFormattedMessage;
import com.belbelio.text.IMessage;
import com.belbelio.util.Platform;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import jline.console.ConsoleReader;

/**
 * Provides access to the application's console. Simplifies reading/outputting
 * messages to the console.
 */
public class Console {

	/**
	 * The user's input
	 */
	private final InputStream input;

	/**
	 * The output writer.
	 */
	private final PrintStream output;

	/**
	 * The line editor, made at the first prompt and kept for the rest.
	 */
	private ConsoleReader reader;

	/**
	 * Whether the input ended at the last prompt.
	 */
	private boolean endOfInput;

	/**
	 * Creates access to the console using the provided IO streams.
	 * 
	 * @param input
	 *            the user input.
	 * @param output
	 *            the command output.
	 */
	public Console(InputStream input, OutputStream output) {
		this.input = input;
		// The stream does not flush automatically, so prompts are flushed before any input is
		// read.
		this.output = new PrintStream(output);
	}

	/**
	 * Prints the message value to the console using the provided arguments as
	 * replacements.
	 * 
	 * @param message
	 *            the message to print.
	 * @param args
	 *            the message's arguments.
	 */
	public void print(IMessage message, Object... args) {
		output.println(message.getLocalisedValue(args));
	}

	/**
	 * Prints the format message value to the console using the provided
	 * arguments as replacements.
	 * 
	 * @param format
	 *            the message to print.
	 * @param args
	 *            the message's arguments.
	 */
	public void printf(String format, Object... args) {
		output.printf(format, args);
	}

	/**
	 * Prints a new line to the current console.
	 */
	public void newline() {
		output.print(Platform.LS);
	}

	/**
	 * Prints the specified message to the console as an error message.
	 * 
	 * @param message
	 *            the error message to display.
	 * @param args
	 *            the message's arguments.
	 */
	public void error(IMessage message, Object... args) {
		output.print(Messages.ERROR);
		output.print(':');
		output.print(' ');
		output.println(message.getLocalisedValue(args));
	}

	/**
	 * Flushes the output.
	 */
	public void flush() {
		output.flush();
	}

	/**
	 * Returns the value the user enters for the specified property.
	 * 
	 * @param prompt
	 *            the prompt to display.
	 * @param defaultValue
	 *            the default value to display.
	 * @return the (maybe {@code null}) string value the user has entered.
	 * @throws IOException
	 *             if there is a problem reading a reply from the user.
	 */
	public String getValue(IFormattedMessage prompt, Object defaultValue) throws IOException {
		output.print(prompt.getLocalisedValue());
		output.print(':');
		output.print(' ');
		output.flush();
		String line = null;
		// The default is put into the line editor's buffer, so Enter accepts it and the user can
		// edit it in place.
		if (reader == null) {
			reader = new ConsoleReader(input, output);
		}
		if (defaultValue != null) {
			reader.putString(defaultValue.toString());
			reader.flush();
		}
		line = reader.readLine();
		endOfInput = line == null;
		if (line != null) {
			line = line.trim();
		}
		// End of input, an empty line and a whitespace-only line all come back as null.
		return line == null || line.isEmpty() ? null : line;
	}

	/**
	 * Returns the value the user enters for the specified mandatory property.
	 * 
	 * @param prompt
	 *            the prompt to display.
	 * @param defaultValue
	 *            the default value to display.
	 * @return the string value the user has entered.
	 * @throws IOException
	 *             if there is a problem reading a reply from the user, or the input ends.
	 */
	public String getMandatoryValue(IFormattedMessage prompt, Object defaultValue) throws IOException {
		// This repeats until a non-empty answer is given; the default counts as an answer.
		String response = null;
		do {
			response = getValue(prompt, defaultValue);
			if (response == null) {
				if (endOfInput) {
					throw new EOFException();
				}
				error(Messages.RESPONSE_IS_MANDATORY);
			}
		} while (response == null);
		return response;
	}

	/**
	 * Returns the a number if the user enters a valid number.
	 * 
	 * @param prompt
	 *            the prompt to display before prompting the user for a reply.
	 * @return the number if a valid number was entered, otherwise {@code null}.
	 * @throws IOException
	 *             if errors occur reading the reply from the user.
	 */
	public Integer getIntegerValue(IFormattedMessage prompt, Integer defaultValue) throws IOException {
		Integer response = null;
		boolean valid = false;
		while (!valid) {
			String str = getValue(prompt, defaultValue);
			if (str == null) {
				valid = true;
			} else if (str.matches("\\d+") && new BigInteger(str).bitLength() < Integer.SIZE) {
				response = Integer.valueOf(str);
				valid = true;
			} else {
				error(Messages.NOT_ANUMBER, str);
			}
		}
		return response;
	}

	/**
	 * Returns the a number if the user enters a valid number specified as a
	 * mandatory value.
	 * 
	 * @param prompt
	 *            the prompt to display before prompting the user for a reply.
	 * @return the number specified.
	 * @throws IOException
	 *             if errors occur reading the reply from the user, or the input ends.
	 */
	public int getMandatoryIntegerValue(IFormattedMessage prompt, Integer defaultValue) throws IOException {
		Integer response = null;
		do {
			response = getIntegerValue(prompt, defaultValue);
			if (response == null) {
				if (endOfInput) {
					throw new EOFException();
				}
				error(Messages.RESPONSE_IS_MANDATORY);
			}
		} while (response == null);
		return response;
	}

	/**
	 * Prompts the user for a number between a range from 1 to {@code range}
	 * (inclusive).
	 * 
	 * @param prompt
	 *            the prompt message.
	 * @param range
	 *            the maximum value allowed.
	 * @return the value specified by the user, or {@code null} if none was
	 *         specified.
	 * @throws IOException
	 *             if errors occur reading the reply from the user.
	 */
	public Integer getIntegerValueInRange(IFormattedMessage prompt, int range, Integer defaultValue) throws IOException {
		int index = 0;
		boolean valid = false;
		while (!valid) {
			Integer integer = getIntegerValue(prompt, defaultValue);
			if (integer == null) {
				// An empty answer ends the prompt with null at once. Only a number outside
				// 1..range prompts again.
				return null;
			} else {
				index = integer.intValue();
				if (index > 0 && index <= range) {
					valid = true;
				} else {
					error(Messages.NOT_VALID_SELECTION, integer);
				}
			}
		}
		return index;
	}

	/**
	 * Prompts the user for a non-empty number between a range from 1 to
	 * {@code range} (inclusive).
	 * 
	 * @param prompt
	 *            the prompt message.
	 * @param range
	 *            the maximum value allowed.
	 * @param defaultValue the default value
	 * @return the value specified by the user.
	 * @throws IOException
	 *             if errors occur reading the reply from the user, or the input ends.
	 */
	public int getMandatoryIntegerValueInRange(IFormattedMessage prompt, int range, Integer defaultValue)
			throws IOException {
		int index = 0;
		boolean valid = false;
		while (!valid) {
			Integer integer = getIntegerValue(prompt, defaultValue);
			// Unlike getIntegerValueInRange, an empty answer prompts again; a default in range is
			// accepted by pressing Enter.
			if (integer == null) {
				if (endOfInput) {
					throw new EOFException();
				}
				error(Messages.SELECTION_IS_MANDATORY);
			} else {
				index = integer.intValue();
				if (index > 0 && index <= range) {
					valid = true;
				} else {
					error(Messages.NOT_VALID_SELECTION, integer);
				}
			}
		}
		return index;
	}

}
