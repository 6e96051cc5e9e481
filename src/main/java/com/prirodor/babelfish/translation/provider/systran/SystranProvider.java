/*
 * Translates text through the Systran web form and extracts the result from the returned HTML
 * page. The constructor fixes the supported language pairs, each tagged with the code posted as
 * the language pair field. translate posts the form in UTF-8 and records the same request as a
 * URL-like string in a private buffer. It reads the whole reply and cuts out the text between a
 * fixed textarea start tag and the next closing tag. Network failures and an unrecognised page
 * both raise TranslationException after the recorded request is printed to stderr.
 */
package com.prirodor.babelfish.translation.provider.systran;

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
 * Translation provider that posts to the Systran web site's form and
 * extracts the translation from the returned page.
 */
public class SystranProvider implements TranslationProvider {
    private final TranslationLanguage[] languages;

    public SystranProvider() {
        List list = new ArrayList();
        // Each code is the source and target language joined by an underscore, for example "en_nl"
        // for English to Dutch. It is sent unchanged as the systran_lp field.
        list.add(new TranslationLanguage(english, dutch, "en_nl"));
        list.add(new TranslationLanguage(english, japanese, "en_ja"));
        list.add(new TranslationLanguage(english, korean, "en_ko"));
        list.add(new TranslationLanguage(english, chinese, "en_zh"));
        list.add(new TranslationLanguage(english, russian, "en_ru"));
        list.add(new TranslationLanguage(english, spanish, "en_es"));
        list.add(new TranslationLanguage(english, french, "en_fr"));
        list.add(new TranslationLanguage(english, german, "en_de"));
        list.add(new TranslationLanguage(english, italian, "en_it"));
        list.add(new TranslationLanguage(english, portuguese, "en_pt"));
        list.add(new TranslationLanguage(dutch, english, "nl_en"));
        list.add(new TranslationLanguage(japanese, english, "ja_en"));
        list.add(new TranslationLanguage(korean, english, "ko_en"));
        list.add(new TranslationLanguage(chinese, english, "zh_en"));
        list.add(new TranslationLanguage(russian, english, "ru_en"));
        list.add(new TranslationLanguage(spanish, english, "es_en"));
        list.add(new TranslationLanguage(french, english, "fr_en"));
        list.add(new TranslationLanguage(german, english, "de_en"));
        list.add(new TranslationLanguage(italian, english, "it_en"));
        list.add(new TranslationLanguage(portuguese, english, "pt_en"));
        list.add(new TranslationLanguage(french, dutch, "fr_nl"));
        list.add(new TranslationLanguage(french, spanish, "fr_es"));
        list.add(new TranslationLanguage(french, english, "fr_en"));
        list.add(new TranslationLanguage(french, german, "fr_de"));
        list.add(new TranslationLanguage(french, portuguese, "fr_pt"));
        list.add(new TranslationLanguage(french, italian, "fr_it"));
        list.add(new TranslationLanguage(dutch, french, "nl_fr"));
        list.add(new TranslationLanguage(spanish, french, "es_fr"));
        list.add(new TranslationLanguage(english, french, "en_fr"));
        list.add(new TranslationLanguage(german, french, "de_fr"));
        list.add(new TranslationLanguage(portuguese, french, "pt_fr"));
        list.add(new TranslationLanguage(italian, french, "it_fr"));

        languages = (TranslationLanguage[])list.toArray(new TranslationLanguage[list.size()]);
    }

    public String getName() {
        return "Systran";
    }

    public Icon getIcon() {
        return IconFactory.getIcon("provider/systran");
    }

    public String getURL() {
        return "http://www.systranbox.com";
    }

    public TranslationLanguage[] getTranslationLanguages() {
        // The same array instance is handed to every caller.
        return languages;
    }

    /**
     * Initiate translation of a string using the specified language.
     * @return The translated string.
     */
    public String translate(
        String text,
        TranslationLanguage language)
        throws TranslationException {
        StringBuffer buffer = new StringBuffer();
        // Collects the request as text only for stderr output when translation fails. It is never
        // sent anywhere.
        StringWriter debug = new StringWriter();
        PrintWriter debugWriter = new PrintWriter(debug);

        try {
            URL url = new URL("http://www.systranbox.com/systran/box");
            debugWriter.print("http://www.systranbox.com/systran/box");

            // Static setting: it affects redirect following for all HttpURLConnection instances in
            // the JVM.
            HttpURLConnection.setFollowRedirects(true);

            HttpURLConnection connection = (HttpURLConnection)url.openConnection();

            connection.setRequestProperty("Content-Type",
                                          " application/x-www-form-urlencoded");

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(true);
            connection.setDefaultUseCaches(false);

            // The request is also recorded as a URL for error traces.
            PrintWriter writer = new PrintWriter(connection.getOutputStream());

            writer.print("systran_id=SystranSoft-en&systran_charset=utf-8&ttype=text");
            debugWriter.print("?systran_id=SystranSoft-en&systran_charset=utf-8&ttype=text");
            writer.print("&systran_lp=");
            debugWriter.print("&systran_lp=");
            // Both the pair code and the text are encoded as UTF-8, matching the
            // systran_charset=utf-8 field. For example, "en_de" stays "en_de" and "Guten Tag"
            // becomes "Guten+Tag".
            writer.print(URLEncoder.encode((String)language.getData(), "UTF-8"));
            debugWriter.print(URLEncoder.encode((String)language.getData(), "UTF-8"));
            writer.print("&systran_text=");
            debugWriter.print("&systran_text=");
            writer.print(URLEncoder.encode(text, "UTF-8"));
            debugWriter.print(URLEncoder.encode(text, "UTF-8"));
            writer.flush();
            writer.close();

            /*
             The translation is embedded in the <textarea> tag named "translation".
             */

            InputStream input = connection.getInputStream();

            try {
                // Lines are joined with '\n', so the page is searched for the textarea tag as one
                // string and a translation of several lines keeps its line breaks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, Charset.forName("UTF-8")));
                String line;

                while ((line = reader.readLine()) != null) {
                    // Every line, the last one included, gets a trailing '\n'. Extracted text is
                    // trimmed later, so the extra newline does not reach the result.
                    buffer.append(line).append('\n');
                }
            }
            finally {
                input.close();
            }
        }
        catch (Exception ex) {
            // The stack trace and recorded request go to stderr before wrapping, so the posted
            // values can be reproduced from the log.
            ex.printStackTrace();
            System.err.println("trace " + debug.toString());
            throw new TranslationException(ex);
        }

        String response = buffer.toString();
        // Matched literally, including attribute order, quoting and spacing. A page whose textarea
        // differs in any character is reported as a format error.
        String tag =
            "<textarea name=\"translation\" rows=\"6\" cols=\"20\" wrap=\"virtual\" style=\"width: 100%;\">";
        String result = null;
        int begin = response.indexOf(tag);

        if (begin >= 0) {
            // begin now points at the first character after the start tag, where the translation
            // begins.
            begin = begin + tag.length();

            // Requires at least two characters after the tag before searching for the closing tag.
            // A page that ends right after the tag leaves result null.
            if (begin + 1 < response.length()) {
                int end = response.indexOf("</textarea>", begin);

                // Equal positions mean an empty textarea, which is also treated as a format error.
                // For example, "...>\nHallo\n</textarea>" yields "\nHallo\n", which trims to
                // "Hallo".
                if (begin < end) {
                    result = response.substring(begin, end).trim();
                }
            }
        }

        // null here covers a missing start tag, a missing closing tag and an empty textarea alike.
        if (result == null) {
            System.err.println("trace " + debug.toString());
            throw new TranslationException("Response page format error");
        }
        else {
            // The extracted text is handed to TranslationUtilities.htmlToText before being
            // returned.
            return TranslationUtilities.htmlToText(result);
        }
    }
}
