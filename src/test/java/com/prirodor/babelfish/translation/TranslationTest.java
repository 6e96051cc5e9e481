/*
 * Runs the translation providers over HTTP by pointing the JVM-wide http.proxyHost and
 * http.proxyPort properties at a local server, so requests addressed to the providers' own hosts
 * arrive there. One test starts stubs/TranslationServer.java as a child java process and checks
 * each provider's result, another serves a fixed page from an in-process HttpServer to check the
 * format error, and the last calls TranslationUtilities.htmlToText directly. tearDown clears the
 * proxy properties and stops whichever server the test started, so no setting leaks into the next
 * test.
 */
package com.prirodor.babelfish.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.babelfish.translation.provider.TranslationException;
import com.prirodor.babelfish.translation.provider.TranslationLanguage;
import com.prirodor.babelfish.translation.provider.TranslationProvider;
import com.prirodor.babelfish.translation.provider.TranslationProviderManager;
import com.prirodor.babelfish.translation.provider.TranslationUtilities;
import com.prirodor.babelfish.translation.provider.systran.SystranProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

/**
 * Each provider's own translate, through the JVM's proxy settings, against the stand-in in
 * stubs/; and the rules the answers are read with.
 */
public class TranslationTest {

    /**
     * At most one of these is set by a test; the other stays null, and tearDown checks both.
     */
    private Process stub;
    private HttpServer page;

    @After
    public void tearDown() {
        // System properties are process-wide, so without this the next test would still send its
        // requests through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (stub != null) {
            stub.destroy();
        }
        if (page != null) {
            page.stop(0);
        }
    }

    private static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /**
     * Finds the provider's language pair whose getData equals the given text, and fails with that
     * text when the provider has none.
     */
    private static TranslationLanguage pair(TranslationProvider provider, String data) {
        TranslationLanguage[] languages = provider.getTranslationLanguages();
        for (int i = 0; i < languages.length; i++) {
            if (data.equals(languages[i].getData())) {
                return languages[i];
            }
        }
        throw new AssertionError(data);
    }

    @Test
    public void everyProviderTranslatesThroughTheStandIn() throws Exception {
        // Binding port 0 gets a free port, which is released again so the child process can bind
        // it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // The java launcher runs the server straight from its source file. The relative path needs
        // the project root as working directory.
        stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/TranslationServer.java", Integer.toString(port)).redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line, so the requests below are sent
        // only once it listens.
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        assertEquals("TranslationServer listening on 127.0.0.1:" + port, line);
        useProxy(port);

        // The provider order matters: indexes 0 and 2 take "en_de" and "en_fr", index 1 takes
        // names such as "English/German".
        TranslationProvider[] providers = TranslationProviderManager.getTranslationProviders();
        // é, '&', quotes, a newline and "<b>" check the form encoding on the way out and the
        // entity decoding on the way back.
        String text = "Caf\u00e9 & \"good-bye\"\n<b>";
        // The server marks the text with the part after the separator: "en_de" gives "[de] ",
        // "English/German" gives "[German] ".
        assertEquals("[de] " + text, providers[0].translate(text, pair(providers[0], "en_de")));
        assertEquals("[German] " + text, providers[1].translate(text, pair(providers[1], "English/German")));
        assertEquals("[fr] " + text, providers[2].translate(text, pair(providers[2], "en_fr")));
    }

    @Test
    public void aPageWithoutTheTranslationIsAFormatError() throws Exception {
        page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // A 200 page that lacks the part the provider extracts the translation from.
                byte[] body = "<html>down for maintenance</html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        page.start();
        useProxy(page.getAddress().getPort());

        SystranProvider provider = new SystranProvider();
        try {
            // Uses the provider directly, so the proxy set above receives its request.
            provider.translate("Hello", pair(provider, "en_de"));
            fail();
        } catch (TranslationException e) {
            assertEquals("Response page format error", e.getMessage());
        }
    }

    @Test
    public void htmlEntitiesAreDecoded() throws Exception {
        assertEquals("a&b<c>\"d\"", TranslationUtilities.htmlToText("a&amp;b&lt;c&gt;&quot;d&quot;"));
        // Decimal and hex references: 233 is é, 65 is A, 20AC is the euro sign.
        assertEquals("\u00e9A\u20ac!", TranslationUtilities.htmlToText("&#233;&#65;&#x20AC;!"));
        // An unknown name, a reference without ';', and an empty numeric reference.
        String[] bad = { "x &nbsp; y", "x &amp y", "x &#; y" };
        String[] messages = { "unknown entity 'nbsp'", "unterminated entity", "invalid numeric entity" };
        for (int i = 0; i < bad.length; i++) {
            try {
                TranslationUtilities.htmlToText(bad[i]);
                fail(bad[i]);
            } catch (TranslationException e) {
                // Only the start of each message is fixed; whatever follows may vary.
                assertTrue(e.getMessage(), e.getMessage().startsWith(messages[i]));
            }
        }
    }
}
