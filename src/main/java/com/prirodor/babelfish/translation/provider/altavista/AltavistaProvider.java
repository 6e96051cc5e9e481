/*
 * Translates text through the Altavista Babel Fish web form. The constructor fixes the supported
 * language pairs, each carrying the form's language-pair code as its user data. translate posts
 * the text with that code, reads the whole HTML response, cuts the translation out from between
 * known markers and decodes its entities with TranslationUtilities. Every failure, in the
 * connection or in the page format, surfaces as a TranslationException, with a trace of the
 * request printed to standard error.
 */
package com.prirodor.babelfish.translation.provider.altavista;

import com.prirodor.babelfish.translation.provider.TranslationException;
import com.prirodor.babelfish.translation.provider.TranslationLanguage;
import com.prirodor.babelfish.translation.provider.TranslationProvider;
import com.prirodor.babelfish.translation.provider.TranslationUtilities;
import com.prirodor.babelfish.ui.IconFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Altavista translation provider.
 */
public class AltavistaProvider
	implements TranslationProvider
{
	/**
	 * Translation languages.
	 */
	private final TranslationLanguage[] languages;

	/**
	 * Constructor.
	 */
	public AltavistaProvider()
	{
		// Insertion order is the order in which the language items appear in the provider's
		// submenu, since menu items are built by iterating this array.
		List list = new ArrayList();

		list.add(new TranslationLanguage(english, chinese, "en_zh"));
		list.add(new TranslationLanguage(english, french, "en_fr"));
		list.add(new TranslationLanguage(english, german, "en_de"));
		list.add(new TranslationLanguage(english, italian, "en_it"));
		list.add(new TranslationLanguage(english, japanese, "en_ja"));
		list.add(new TranslationLanguage(english, korean, "en_ko"));
		list.add(new TranslationLanguage(english, portuguese, "en_pt"));
		list.add(new TranslationLanguage(english, spanish, "en_es"));
		list.add(new TranslationLanguage(chinese, english, "zh_en"));
		list.add(new TranslationLanguage(french, english, "fr_en"));
		list.add(new TranslationLanguage(french, german, "fr_de"));
		list.add(new TranslationLanguage(german, english, "de_en"));
		list.add(new TranslationLanguage(german, french, "de_fr"));
		list.add(new TranslationLanguage(italian, english, "it_en"));
		list.add(new TranslationLanguage(japanese, english, "ja_en"));
		list.add(new TranslationLanguage(korean, english, "ko_en"));
		list.add(new TranslationLanguage(portuguese, english, "pt_en"));
		list.add(new TranslationLanguage(russian, english, "ru_en"));
		list.add(new TranslationLanguage(spanish, english, "es_en"));
		
		// The typed array passed to toArray makes the cast valid; the same array is then returned
		// by getTranslationLanguages on every call.
		this.languages = (TranslationLanguage[]) list.toArray(new TranslationLanguage[list.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.prirodor.babelfish.translation.provider.TranslationProvider#getName()
	 */
	public String getName()
	{
		return "Altavista";
	}

	/* (non-Javadoc)
	 * @see com.prirodor.babelfish.translation.provider.TranslationProvider#getIcon()
	 */
	public Icon getIcon()
	{
		return IconFactory.getIcon("provider/altavista");
	}
	
	/* (non-Javadoc)
	 * @see com.prirodor.babelfish.translation.provider.TranslationProvider#getURL()
	 */
	public String getURL()
	{
		return "http://babelfish.altavista.com";
	}

	/* (non-Javadoc)
	 * @see com.prirodor.babelfish.translation.provider.TranslationProvider#getTranslationLanguages()
	 */
	public TranslationLanguage[] getTranslationLanguages()
	{
		return languages;
	}
	
	/* (non-Javadoc)
	 * @see com.prirodor.babelfish.translation.provider.TranslationProvider#translate(java.lang.String, com.prirodor.babelfish.translation.provider.TranslationLanguage)
	 * @throws TranslationException Error occurred while translating.
	 */
	public String translate(String text, TranslationLanguage language)
		throws TranslationException
	{
		StringBuffer translation = new StringBuffer();
		StringWriter writer = new StringWriter();
		// trace accumulates the URL and the same parameters written as a GET query, so a failed
		// request can be reproduced from the standard-error output.
		PrintWriter trace = new PrintWriter(writer);
		
		try
		{
			URL url = new URL("http://babelfish.altavista.com/babelfish/tr");
			trace.print(url.toExternalForm());

			// This setting is static and applies to every HttpURLConnection in the JVM, not only
			// this one.
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setRequestProperty("Content-Type", " application/x-www-form-urlencoded");
			connection.setRequestMethod("POST");
			// Output must be enabled before getOutputStream is called for the form body.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setAllowUserInteraction(true);
			connection.setDefaultUseCaches(false);

			// post form, keeping a trace of the equivalent GET request
			PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.print("doit=done");
			trace.print("?doit=done");
			out.print("&tt=urltext");
			trace.print("&tt=urltext");
			out.print("&intl=1");
			trace.print("&intl=1");
			out.print("&lp=");
			trace.print("&lp=");
			// language.getData() must be a String here, as the codes added in the constructor are,
			// e.g. "en_fr".
			out.print(URLEncoder.encode((String) language.getData(), "UTF-8"));
			trace.print(URLEncoder.encode((String) language.getData(), "UTF-8"));
			out.print("&urltext=");
			trace.print("&urltext=");
			String encodedText = URLEncoder.encode(text, "UTF-8");
			out.print(encodedText);
			trace.print(encodedText);
			// Closing the writer finishes the request body before getInputStream sends the request
			// and waits for the response.
			out.flush();
			out.close();

			InputStream in = connection.getInputStream();
			try
			{
				// The response is decoded as UTF-8, and lines are joined with '\n', so the marker
				// search below can span line breaks and the translation keeps them.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
				String line;
				while ((line = reader.readLine()) != null)
				{
					translation.append(line).append('\n');
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception exception)
		{
			// Any exception, including a failed connection or an error status raised by
			// getInputStream, is printed with the trace and rethrown wrapped in a
			// TranslationException.
			exception.printStackTrace();
			System.err.println("trace " + writer.toString());
			throw new TranslationException(exception);
		}

		String result = null;
		String response = translation.toString();
		// The translation is the body of the first element opened by this exact tag text; for
		// "<Div style=padding:10px;>Hallo</div>" start moves past '>' and end finds "</div>",
		// giving "Hallo". Matching is case-sensitive.
		int start = response.indexOf("<Div style=padding:10px;");
		if (start >= 0)
		{
			start = response.indexOf('>', start);
			if (start >= 0)
			{
				start += 1;
				// Requires at least two characters after '>'; start < end below then rejects both
				// a missing "</div>" (end is -1) and an empty body.
				if (start + 1 < response.length())
				{						
					int end = response.indexOf("</div>", start);
					if (start < end)
					{
						// trim removes the surrounding whitespace, including line breaks added
						// while reading.
						result = response.substring(start, end).trim();
					}
				}
			}
		}
		
		if (result == null)
		{
			// Any missing marker leaves result null, reported as a format error with the request
			// trace.
			System.err.println("trace " + writer.toString());
			throw new TranslationException("Response page format error");
		}
		else
		{
			// replace HTML entities
			return TranslationUtilities.htmlToText(result);
		}
	}
}
