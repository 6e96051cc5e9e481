/*
 * Decodes the HTML character references found in provider responses into plain characters.
 * htmlToText scans the text once, copying ordinary characters and replacing each entity, while the
 * shared read-only entity map supplies the named ones. A malformed or unknown entity stops the
 * scan with a TranslationException.
 */
package com.prirodor.babelfish.translation.provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Translation utilities.
 */
public class TranslationUtilities
{
	/**
	 * Entities.
	 */
	private static final Map entities = createEntityMap();
	
	/**
	 * Returns entity map.
	 * @return Entity map
	 */
	private static Map createEntityMap()
	{
		// Only these four names are recognised, and lookups are case-sensitive, so "&nbsp;" or
		// "&AMP;" is rejected as unknown.
		Map result = new HashMap();

		result.put("amp", new Character('&'));
		result.put("lt", new Character('<'));
		result.put("gt", new Character('>'));
		result.put("quot", new Character('"'));
		
		// Wrapped as unmodifiable because the map is a static shared by every call.
		return Collections.unmodifiableMap(result);
	}
	
	/**
	 * Replaces HTML entities in text.
	 * @param text Text.
	 * @return Result.
	 * @throws TranslationException Invalid text.
	 */
	public static String htmlToText(String text)
		throws TranslationException
	{
		StringBuffer translation = new StringBuffer();
		
		// Each read advances index past the character, so the positions in error messages point
		// just after the last character examined.
		int end = text.length();
		int index = 0;
		while (index < end)
		{
			char character = text.charAt(index++);
			if (character == '&')
			{				
				character = text.charAt(index++);
				if (character == '#')
				{
					character = text.charAt(index++);
					if (character == 'x')
					{
						// hex
						int code = 0;
						character = text.charAt(index++);
						// The loop normally ends at the first non-hex character, which becomes the
						// candidate terminator checked after the entity.
						while (index < end)
						{
							if ((character >= '0') && (character <= '9'))
							{
								// Each hex digit shifts the code four bits left, so "&#x41;" gives
								// 0x41 = 65 = 'A'.
								code <<= 4;
								code += character - '0';
							}
							else if ((character >= 'a') && (character <= 'f'))
							{
								code <<= 4;
								code += character - 'a' + 10;
							}
							else if ((character >= 'A') && (character <= 'F'))
							{
								code <<= 4;
								code += character - 'A' + 10;
							}
							else
							{
								break;
							}
							
							character = text.charAt(index++);
						}
						
						translation.append((char) code);
					}
					else if ((character >= '0') && (character <= '9'))
					{
						// decimal
						int code = 0;
						while ((character >= '0') && (character <= '9') && (index < end))
						{
							// "&#65;" gives 6 * 10 + 5 = 65 = 'A'.
							code *= 10;
							code += character - '0';
							character = text.charAt(index++);
						}
						
						translation.append((char) code);
					}
					else
					{
						throw new TranslationException("invalid numeric entity at " + index);
					}
				}
				else
				{
					// named
					StringBuffer name = new StringBuffer();
					// Letters are gathered into the name; the first non-letter, e.g. ';' in
					// "&lt;", ends it, and the name "lt" maps to '<'.
					while ((((character >= 'a') && (character <= 'z')) ||
							((character >= 'A') && (character <= 'Z'))) &&
							(index < end))
					{
						name.append(character);
						character = text.charAt(index++);
					}

					Character substitute = (Character) entities.get(name.toString());
					if (substitute == null)
					{
						throw new TranslationException("unknown entity '" + name.toString() +
								"' at " + index);
					}
					else
					{
						translation.append(substitute.charValue());
					}
				}
					
				// the terminating ';' has already been consumed
				if (character == ';')
				{
					// Skips the append below, so the ';' itself is dropped and only the decoded
					// character is kept.
					continue;
				}
				else
				{
					throw new TranslationException("unterminated entity at " + index);
				}
			}
			
			// Characters outside entities are copied unchanged.
			translation.append(character);
		}
			
		return translation.toString();
	}
}
