package me.ObteDex.Hub.UtilLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls a message through a window of a fixed number of visible characters, one character to
 * the left per call of next(), wrapping round with spaceBetween spaces between the end of the
 * message and its start. A message shorter than the window gets extra spaces so that each call
 * still shows every character once.
 *
 * Colour codes written with the given colour char (as "&a") or already as section signs become
 * section sign codes and do not count toward the width. Every window starts with the colour and
 * formats in force at its first character, and a colour code resets the formats before it, as
 * Minecraft does.
 */
public class Scroller {

	private static final char SECTION = '\u00a7';

	/** The visible characters, padding included. */
	private final char[] text;
	/** The colour code in force at each visible character, 0 for none. */
	private final char[] colours;
	/** The format codes (k to o) in force at each visible character, in the order set. */
	private final String[] formats;
	private final int width;
	private int position = 0;

	public Scroller(String message, int width, int spaceBetween, char colourChar) {
		this.width = width;
		if (message == null) {
			message = "";
		}
		StringBuilder chars = new StringBuilder();
		StringBuilder colourList = new StringBuilder();
		List<String> formatList = new ArrayList<String>();
		char colour = 0;
		String format = "";
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if ((c == colourChar || c == SECTION) && i + 1 < message.length()) {
				char code = Character.toLowerCase(message.charAt(i + 1));
				if ((code >= '0' && code <= '9') || (code >= 'a' && code <= 'f')) {
					colour = code;
					format = "";
					i++;
					continue;
				}
				if (code >= 'k' && code <= 'o') {
					if (format.indexOf(code) < 0) {
						format = format + code;
					}
					i++;
					continue;
				}
				if (code == 'r') {
					colour = 0;
					format = "";
					i++;
					continue;
				}
			}
			chars.append(c);
			colourList.append(colour);
			formatList.add(format);
		}
		// The padding keeps the colour and formats in force at the end of the message.
		int padding = Math.max(spaceBetween, 0);
		if (chars.length() + padding < width) {
			padding = width - chars.length();
		}
		for (int i = 0; i < padding; i++) {
			chars.append(' ');
			colourList.append(colour);
			formatList.add(format);
		}
		this.text = chars.toString().toCharArray();
		this.colours = colourList.toString().toCharArray();
		this.formats = formatList.toArray(new String[formatList.size()]);
	}

	/**
	 * Returns the current window and moves the message one character to the left for the next call.
	 */
	public String next() {
		if (text.length == 0 || width < 1) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		char colour = 0;
		String format = "";
		for (int i = 0; i < width; i++) {
			int index = (position + i) % text.length;
			char c = colours[index];
			String f = formats[index];
			if (c != colour || !containsAll(f, format)) {
				// A colour code (or a reset) clears the formats, so they are all written again.
				sb.append(SECTION).append(c == 0 ? 'r' : c);
				for (int j = 0; j < f.length(); j++) {
					sb.append(SECTION).append(f.charAt(j));
				}
			} else {
				for (int j = 0; j < f.length(); j++) {
					if (format.indexOf(f.charAt(j)) < 0) {
						sb.append(SECTION).append(f.charAt(j));
					}
				}
			}
			colour = c;
			format = f;
			sb.append(text[index]);
		}
		position = (position + 1) % text.length;
		return sb.toString();
	}

	private static boolean containsAll(String format, String part) {
		for (int i = 0; i < part.length(); i++) {
			if (format.indexOf(part.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
}
