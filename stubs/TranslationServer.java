/*
 * STAND-IN: a local replacement for the three translation web services that BabelFish's providers
 * post to (Altavista, FreeTranslation and Systran), which cannot be reached from here. It does not
 * translate: it answers with the posted text marked with the pair's target language, for example
 * "[de] Hello & good-bye" for "en_de", in the page format each provider reads.
 *
 * Run: java stubs/TranslationServer.java PORT
 * It listens on 127.0.0.1 only. Start BabelFish with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, so that the providers' requests for their own hosts arrive here.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TranslationServer::handle);
        server.start();
        System.out.println("TranslationServer listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "only POST is served", StandardCharsets.UTF_8);
            } else if ("babelfish.altavista.com".equals(host) && "/babelfish/tr".equals(path)) {
                // UTF-8 form; the answer is read from <Div style=padding:10px;>...</div>.
                Map<String, String> form = readForm(exchange, StandardCharsets.UTF_8);
                String text = mark(form.get("lp"), "_", form.get("urltext"));
                reply(exchange, 200, "<html><body><Div style=padding:10px;>" + toHtml(text)
                        + "</div></body></html>", StandardCharsets.UTF_8);
            } else if ("www.systranbox.com".equals(host) && "/systran/box".equals(path)) {
                // UTF-8 form; the answer is read from the "translation" textarea.
                Map<String, String> form = readForm(exchange, StandardCharsets.UTF_8);
                String text = mark(form.get("systran_lp"), "_", form.get("systran_text"));
                reply(exchange, 200, "<html><body><form><textarea name=\"translation\" rows=\"6\""
                        + " cols=\"20\" wrap=\"virtual\" style=\"width: 100%;\">" + toHtml(text)
                        + "</textarea></form></body></html>", StandardCharsets.UTF_8);
            } else if ("ets.freetranslation.com".equals(host) && "/".equals(path)) {
                // ISO-8859-1 form. The provider returns the page as it is, so the page is the
                // plain text, in the form's charset.
                Map<String, String> form = readForm(exchange, StandardCharsets.ISO_8859_1);
                String text = mark(form.get("language"), "/", form.get("srctext"));
                reply(exchange, 200, text, StandardCharsets.ISO_8859_1);
            } else {
                reply(exchange, 404, "no service at http://" + host + path, StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, e.getMessage(), StandardCharsets.UTF_8);
        }
    }

    /**
     * "[de] text" for the pair "en_de"; FreeTranslation's pairs are names, "English/German".
     */
    private static String mark(String pair, String separator, String text) {
        if (pair == null || text == null || pair.indexOf(separator) < 0) {
            throw new IllegalArgumentException("missing language pair or text");
        }
        String target = pair.substring(pair.indexOf(separator) + separator.length());
        return "[" + target + "] " + text;
    }

    private static Map<String, String> readForm(HttpExchange exchange, Charset charset) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String field : new String(body.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                form.put(field.substring(0, equals), URLDecoder.decode(field.substring(equals + 1), charset.name()));
            }
        }
        return form;
    }

    /**
     * Writes &amp;, &lt;, &gt;, &quot; and every character above 0x7e as an entity, as the pages
     * the providers decode do.
     */
    private static String toHtml(String text) {
        StringBuilder html = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '&') {
                html.append("&amp;");
            } else if (c == '<') {
                html.append("&lt;");
            } else if (c == '>') {
                html.append("&gt;");
            } else if (c == '"') {
                html.append("&quot;");
            } else if (c > 0x7e) {
                html.append("&#").append((int) c).append(';');
            } else {
                html.append(c);
            }
        }
        return html.toString();
    }

    private static void reply(HttpExchange exchange, int status, String body, Charset charset) throws IOException {
        byte[] bytes = body.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + charset.name());
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
