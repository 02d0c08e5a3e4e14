/*
 * Stand-in backend written from the client's calls (not the real service): a minimal JSON reader
 * and writer, no library. Objects read as LinkedHashMap (document order), arrays as ArrayList,
 * integral numbers as Long, other numbers as Double.
 */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		if (p.skip() < text.length()) {
			throw p.error();
		}
		return v;
	}

	private int skip() {
		// Character.isWhitespace also skips characters such as form feed and vertical tab, which
		// JSON does not count as whitespace, so text containing them still parses here.
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private char next() {
		if (skip() >= s.length()) {
			throw error();
		}
		return s.charAt(i++);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (next() != '}') {
				i--;
				do {
					if (next() != '"') {
						throw error();
					}
					String k = string();
					if (next() != ':') {
						throw error();
					}
					m.put(k, value());
				} while ((c = next()) == ',');
				if (c != '}') {
					throw error();
				}
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			if (next() != ']') {
				i--;
				do {
					l.add(value());
				} while ((c = next()) == ',');
				if (c != ']') {
					throw error();
				}
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		int start = --i;
		while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String w = s.substring(start, i);
		if (w.equals("true") || w.equals("false")) {
			return Boolean.valueOf(w);
		}
		if (w.equals("null")) {
			return null;
		}
		try {
			// Any other word goes to Long.valueOf or Double.valueOf, so some words JSON rejects
			// still pass: 007 reads as 7, and NaN or Infinity read as Double values.
			return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i++)) != '"';) {
			if (c == '\\') {
				c = s.charAt(i++);
				int k = "bfnrt".indexOf(c);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else if (k >= 0) {
					c = "\b\f\n\r\t".charAt(k);
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	/** Writes maps, collections, strings, numbers and booleans; a null is written as "". */
	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') {
					b.append(',');
				}
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			for (Object o : (Collection<?>) v) {
				if (b.charAt(b.length() - 1) != '[') {
					b.append(',');
				}
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			b.append('"');
			for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
