/*
 * Stand-in for the shop's server (not rebuilt): an HTTPS server on port 443 of the address the
 * app's host names point at (127.0.0.1, through the file `hosts`), built on
 * okhttp3's MockWebServer, with a certificate for the host names in the app's URLs (server.p12;
 * the matching trust store is truststore.p12 and the file `hosts` points the names at this
 * machine). Each request path is answered with the reply its caller set (404 otherwise), and
 * every request is kept, with its form fields, for tests to read.
 */
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ShopServer {
    public static final int PORT = 443;
    private static final String KEYSTORE = "stubs/shopserver/server.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> form;

        Request(String method, String path, String query, Map<String, String> form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Answers {@code path} (without query) with status 200 and the given JSON. */
    public ShopServer reply(String path, String json) {
        return reply(path, 200, json);
    }

    public ShopServer reply(String path, int status, String body) {
        replies.put(path, new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body));
        return this;
    }

    /** Answers each path that the JSON file maps to a reply: {"/path": {reply}, ...}. */
    public ShopServer replyFrom(File routes) throws IOException {
        String text = new String(Files.readAllBytes(routes.toPath()), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> route : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
            reply(route.getKey(), route.getValue().toString());
        }
        return this;
    }

    public ShopServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets the JDK's TLS up now: once Robolectric has put Conscrypt first among the security
        // providers, the JDK's TLS classes can no longer start.
        context.createSSLEngine();
        server.useHttps(context.getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String target = request.getPath();
                int q = target.indexOf('?');
                String path = q < 0 ? target : target.substring(0, q);
                String query = q < 0 ? "" : target.substring(q + 1);
                String body = request.getBody().readUtf8();
                String type = request.getHeader("Content-Type");
                Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? parseForm(body) : parseForm(query);
                requests.add(new Request(request.getMethod(), path, query, form));
                MockResponse reply = replies.get(path);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        // The address the shop's host names point at (stubs/shopserver/hosts).
        server.start(InetAddress.getByName("api.dealmall.example"), PORT);
        return this;
    }

    /** Forgets the replies and the requests got so far. */
    public void clear() {
        replies.clear();
        requests.clear();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The requests got so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to {@code path}, or null. */
    public Request lastRequest(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }
}
