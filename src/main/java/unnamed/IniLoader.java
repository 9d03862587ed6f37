/*
 * Parses INI-style text, read as UTF-8, into Properties: pairs before any section header go to
 * defaults, and later ones go to the section named by the latest [header]. load walks the input in
 * 4096-char chunks through a small ParseState machine that tracks comments and backslash escapes
 * while collecting characters in one buffer. A line's first = or : splits the name from the value,
 * and at each line end the trimmed pair is stored through putDefault or putValue. getValue reads
 * sections only and never falls back to defaults.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** emulates {@link java.util.Properties} methods, but do not implement it. */
public class IniLoader
{

	/**
	 * COMMENT skips to the line end, ESCAPE takes the next char literally, and ESC_CRNL follows an
	 * escaped \r so that a following \n is kept too.
	 */
	public enum ParseState
	{
		NORMAL, ESCAPE, ESC_CRNL, COMMENT
	};

	public Properties defaults = new Properties();

	/**
	 * Keyed by the trimmed header text.
	 */
	public Map<String, Properties> sections = new HashMap<String, Properties>();

	public void load(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

		char[] buffer = new char[4096];
		int readPos = 0;
		int readLen = reader.read(buffer, 0, buffer.length);

		ParseState parseState = ParseState.NORMAL;
		StringBuilder strBuf = new StringBuilder();

		String nameBuf = null;
		String sectionName = null;
		boolean sectionNameTile = false;
		// An empty stream makes read return -1, so the loop is skipped and nothing is stored.
		boolean done = readLen < 0;

		while (!done)
		{
			for (; readPos < readLen; ++readPos)
			{
				char c = buffer[readPos];

				// A comment runs from # or ; to the line end even mid-line, so "a=b ; c" stores a
				// as "b"; the newline itself falls through and ends the line.
				if (parseState == ParseState.COMMENT)
				{
					if (c == '\r' || c == '\n')
						parseState = ParseState.NORMAL;
					else
						continue;
				}

				// The escaped char is appended as is, even a separator or newline; "a=x\;y" stores
				// "x;y".
				if (parseState == ParseState.ESCAPE)
				{
					strBuf.append(c);
					if (c == '\r')
						parseState = ParseState.ESC_CRNL;
					else
						parseState = ParseState.NORMAL;
					continue;
				}

				if (c == '\n' || c == '\r')
				{
					if (parseState == ParseState.ESC_CRNL && c == '\n')
					{
						strBuf.append(c);
						parseState = ParseState.NORMAL;
						continue;
					}
					// A line that never had a separator, such as "junk", is dropped here.
					if (strBuf.length() > 0 || nameBuf != null)
					{
						String valueBuf = strBuf.toString().trim();
						strBuf = new StringBuilder();
						if (nameBuf != null)
						{
							if (sectionName == null)
							{
								putDefault(nameBuf, valueBuf);
							}
							else
							{
								putValue(sectionName, nameBuf, valueBuf);
							}
						}
					}
					// Reset at every line end, so a name never carries over to the next line.
					nameBuf = null;
					continue;
				}
				switch (c)
				{
					case '#':
					case ';':
					{
						parseState = ParseState.COMMENT;
						break;
					}
					case '=':
					case ':':
					{
						// Only the first separator splits, so "url=a=b" stores url as "a=b".
						if (nameBuf == null)
						{
							nameBuf = strBuf.toString().trim();
							strBuf = new StringBuilder();
						}
						else
						{
							strBuf.append(c);
						}
						break;
					}
					case '[':
					{
						// Any text collected before [ on that line is discarded.
						strBuf = new StringBuilder();
						sectionNameTile = true;
						break;
					}
					case ']':
					{
						if (sectionNameTile)
						{
							sectionName = strBuf.toString().trim();
							strBuf = new StringBuilder();
							// A new empty Properties replaces any earlier section of the same
							// name.
							sections.put(sectionName, new Properties());
							sectionNameTile = false;
						}
						else
						{
							// A ] with no open header is kept as ordinary text.
							strBuf.append(c);
						}
						break;
					}

					case '\\':
					{
						parseState = ParseState.ESCAPE;
						break;
					}
					default:
						strBuf.append(c);
				}
			}
			// The whole chunk is used up, so the next read refills from index 0; state and buffers
			// carry over, joining a line split across chunks.
			readPos = 0;

			readLen = reader.read(buffer, readPos, buffer.length - readPos);
			if (readLen < 0)
				done = true;
		}
		// Flushes a last line that has no trailing newline, but only when its value text is
		// non-empty.
		if (strBuf.length() > 0)
		{
			String valueBuf = strBuf.toString().trim();
			if (nameBuf != null)
			{
				if (sectionName == null)
				{
					putDefault(nameBuf, valueBuf);
				}
				else
				{
					putValue(sectionName, nameBuf, valueBuf);
				}
			}
		}
	}

	public void putDefault(String key, String value)
	{
		defaults.setProperty(key, value);
	}

	public String getValue(String section, String key)
	{
		// An unknown section gives null instead of throwing.
		Properties sectionProps = sections.get(section);
		if (sectionProps == null)
			return null;
		else
			return sectionProps.getProperty(key);
	}

	public void putValue(String section, String key, String value)
	{
		Properties sectionProps = sections.get(section);
		// Sections are created on first write, so putValue works before any header is parsed.
		if (sectionProps == null)
		{
			sectionProps = new Properties();
			sections.put(section, sectionProps);
		}
		sectionProps.setProperty(key, value);
	}
}
