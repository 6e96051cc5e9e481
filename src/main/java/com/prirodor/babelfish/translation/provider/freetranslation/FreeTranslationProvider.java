/*
 * Offers translation between English and six other languages through the Free Translation web
 * form, in both directions, plus English to Norwegian. The constructor builds a fixed array of
 * language pairs once. Each pair carries the form value sent as the language field. translate
 * opens one HTTP POST per call, writes the form body, and reads the whole reply page. It returns
 * that page unparsed, and any failure along the way becomes a TranslationException.
 */
package com.prirodor.babelfish.translation.provider.freetranslation;

import com.prirodor.babelfish.translation.provider.TranslationException;
import com.prirodor.babelfish.translation.provider.TranslationLanguage;
import com.prirodor.babelfish.translation.provider.TranslationProvider;
import com.prirodor.babelfish.ui.IconFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Translation provider that posts to the Free Translation web site's form.
 */
public class FreeTranslationProvider implements TranslationProvider {
    /**
     * Built once in the constructor and never changed. Each entry's data string is the exact form
     * value posted for that pair.
     */
    private final TranslationLanguage[] languages;

    public FreeTranslationProvider() {
        List list = new ArrayList();

        // The third argument is the data that translate later casts to String and sends as the
        // language field, so it must match the form's option text exactly.
        list.add(new TranslationLanguage(english, german, "English/German"));
        list.add(new TranslationLanguage(english, spanish, "English/Spanish"));
        list.add(new TranslationLanguage(english, french, "English/French"));
        list.add(new TranslationLanguage(english, italian, "English/Italian"));
        list.add(new TranslationLanguage(english, dutch, "English/Dutch"));
        list.add(new TranslationLanguage(english, portuguese, "English/Portuguese"));
        list.add(new TranslationLanguage(english, norwegian, "English/Norwegian"));
        list.add(new TranslationLanguage(german, english, "German/English"));
        list.add(new TranslationLanguage(spanish, english, "Spanish/English"));
        list.add(new TranslationLanguage(french, english, "French/English"));
        list.add(new TranslationLanguage(italian, english, "Italian/English"));
        list.add(new TranslationLanguage(dutch, english, "Dutch/English"));
        list.add(new TranslationLanguage(portuguese, english, "Portuguese/English"));

        // Copies the list into a typed array so the interface getter can hand it out without
        // building a new one per call.
        languages = (TranslationLanguage[])list.toArray(new TranslationLanguage[list.size()]);
    }

    public String getName() {
        return "Free Translation";
    }

    public Icon getIcon() {
        return IconFactory.getIcon("provider/freeTranslation");
    }

    public String getURL() {
        return "http://www.freetranslation.com";
    }

    public TranslationLanguage[] getTranslationLanguages() {
        // Returns the field itself, not a copy, so every caller shares the same array instance.
        return languages;
    }

    /**
     * Posts the text to the service using the specified language.
     * @return The response text.
     */
    public String translate(
        String text,
        TranslationLanguage language)
        throws TranslationException {
        StringBuffer buffer = new StringBuffer();

        try {
            URL url = new URL("http://ets.freetranslation.com/");

            // This is a static setting of HttpURLConnection, so it changes redirect handling for
            // every connection in the JVM, not only this one.
            HttpURLConnection.setFollowRedirects(true);

            HttpURLConnection connection = (HttpURLConnection)url.openConnection();

            connection.setRequestProperty("Content-Type",
                                          " application/x-www-form-urlencoded");

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(true);
            connection.setDefaultUseCaches(false);

            // The body must be fully written and the writer closed before the response is read.
            // Reading the response is what completes the request.
            PrintWriter writer = new PrintWriter(connection.getOutputStream());

            writer.print("sequence=core&mode=text");
            writer.print("&language=");
            // URL-encoding turns the pair name into a form-safe value. For example,
            // "English/German" is sent as "English%2FGerman" and source text "Hello world" as
            // "Hello+world".
            writer.print(URLEncoder.encode((String)language.getData(), "ISO-8859-1"));
            writer.print("&srctext=");
            writer.print(URLEncoder.encode(text, "ISO-8859-1"));
            writer.flush();
            writer.close();

            // An HTTP error status makes this call throw. The catch below then wraps it, so
            // callers see only TranslationException.
            InputStream input = connection.getInputStream();

            try {
                // Decoded as ISO-8859-1, the charset the form is sent in. Lines are joined with
                // '\n', so line breaks in the page are kept.
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, "ISO-8859-1"));
                String line;
                String separator = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(separator).append(line);
                    separator = "\n";
                }
            }
            finally {
                input.close();
            }
        }
        catch (Exception ex) {
            // Every checked or runtime exception from URL creation, I/O or encoding is wrapped. No
            // partial text is returned on failure.
            throw new TranslationException(ex);
        }

        // The whole reply page is returned as read, with no trailing newline. An empty reply
        // yields an empty string.
        return buffer.toString();
    }
}
