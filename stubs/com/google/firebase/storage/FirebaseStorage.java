/*
 * Stand-in for Cloud Storage for Firebase's FirebaseStorage: uploaded files are kept in memory under
 * their path and served to download URLs by an HTTP server inside this process (the JDK's
 * com.sun.net.httpserver), started on first use. Its host and port come from the system properties
 * firebase.storage.host (default 127.0.0.1) and firebase.storage.port (default 0, a free port).
 */
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /** File bytes by path, e.g. "ForumComment/pdf1700000000000". */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static String baseUrl;

    @NonNull
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** "http://host:port/" of the file server, which answers GET /<encoded path> with the bytes, or 404. */
    static synchronized String baseUrl() throws IOException, InterruptedException {
        if (baseUrl == null) {
            String host = System.getProperty("firebase.storage.host", "127.0.0.1");
            int port = Integer.parseInt(System.getProperty("firebase.storage.port", "0"));
            final HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body = null;
                    try {
                        body = FILES.get(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8"));
                    } catch (IllegalArgumentException badEscape) {
                        // answered as an unknown path
                    }
                    if (!"GET".equals(exchange.getRequestMethod())) {
                        exchange.sendResponseHeaders(405, -1);
                    } else if (body == null) {
                        exchange.sendResponseHeaders(404, -1);
                    } else {
                        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                        OutputStream out = exchange.getResponseBody();
                        out.write(body);
                        out.close();
                    }
                    exchange.close();
                }
            });
            // The server's dispatcher thread takes the daemon flag of the thread that starts it, so
            // starting it from a daemon thread keeps it from holding the JVM open.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://" + host + ":" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    /** Percent-encodes every byte of the UTF-8 path except letters, digits and -._~ (so '/' is %2F). */
    static String encode(String path) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (byte b : path.getBytes("UTF-8")) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("%%%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
