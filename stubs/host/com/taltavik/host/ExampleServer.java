/*
 * Server stand-in (test classpath only): answers the game's servers, which are all .example hosts (UMPushMain's ad
 * config at apps.example, the ad manager's config at www.adserver.example, error reports at www.gamestudio.example,
 * high scores at highscores.example, and the image or file URLs a served reply names), from text or bytes that a test
 * or the start driver gives, and records the body of every request made to them, so the code's own requests, parsing
 * and fallbacks run. install() makes it the JVM's handler of http and https URLs (once per JVM, shared by every
 * Robolectric sandbox). A request whose URL has no answer fails with UnknownHostException, as it does without the
 * stand-in; so does every request to another host, since this workplace has no network.
 */
package com.taltavik.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;

public final class ExampleServer {
    /**
     * The answers and the recorded requests live in the system properties, in JDK types only, because the handler
     * installed by the first sandbox serves the classes of every later one.
     */
    private static final String STATE = "com.taltavik.host.ExampleServer";

    private ExampleServer() {
    }

    /** Makes the stand-in answer http and https requests, and forgets earlier answers and requests. */
    public static synchronized void install() {
        if (System.getProperties().get(STATE) == null) {
            Map<String, Object> state = new ConcurrentHashMap<>();
            state.put("answers", new ConcurrentHashMap<String, byte[]>());
            state.put("requests", new ConcurrentHashMap<String, List<String>>());
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") || protocol.equals("https") ? new Handler() : null);
            System.getProperties().put(STATE, state);
        }
        answers().clear();
        requests().clear();
    }

    /** From now on the URL (scheme, host and path; any query is ignored) answers 200 with this text. */
    public static void answer(String url, String text) {
        answer(url, text.getBytes(StandardCharsets.UTF_8));
    }

    /** From now on the URL answers 200 with these bytes. */
    public static void answer(String url, byte[] body) {
        answers().put(key(url), body);
    }

    /** The bodies of the requests made to the URL so far, oldest first ("" for a request without a body). */
    public static List<String> requests(String url) {
        List<String> list = requests().get(key(url));
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
        if (state == null) {
            throw new IllegalStateException("ExampleServer.install() was not called");
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> answers() {
        return (Map<String, byte[]>) state().get("answers");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> requests() {
        return (Map<String, List<String>>) state().get("requests");
    }

    private static String key(String url) {
        int end = url.indexOf('?');
        return end < 0 ? url : url.substring(0, end);
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return new Connection(url);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return new Connection(url);
        }
    }

    /** One request: its body is collected until the answer is asked for, then recorded. */
    private static final class Connection extends HttpsURLConnection {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private byte[] answer;

        Connection(URL url) {
            super(url);
        }

        private synchronized byte[] answer() throws IOException {
            if (answer == null) {
                String host = url.getHost();
                if (!host.endsWith(".example") && !host.equals("example")) {
                    throw new UnknownHostException(host);
                }
                String key = key(url.toString());
                requests().computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(new String(body.toByteArray(), StandardCharsets.UTF_8));
                byte[] text = answers().get(key);
                if (text == null) {
                    throw new UnknownHostException(host);
                }
                answer = text;
                connected = true;
            }
            return answer;
        }

        @Override
        public void connect() throws IOException {
            answer();
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(answer());
        }

        @Override
        public int getResponseCode() throws IOException {
            answer();
            // This always returns 200 once an answer is found; a URL with no answer throws
            // UnknownHostException rather than giving an error status.
            return HTTP_OK;
        }

        @Override
        public String getResponseMessage() throws IOException {
            answer();
            return "OK";
        }

        @Override
        public int getContentLength() {
            // This returns -1 until the answer has been fetched, whereas a real HttpURLConnection
            // connects in order to read this header.
            return answer == null ? -1 : answer.length;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return "TLS_STAND_IN";
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            // This returns an empty chain, even for http and before connecting, where
            // HttpsURLConnection would return the server's chain or throw.
            return new Certificate[0];
        }
    }
}
