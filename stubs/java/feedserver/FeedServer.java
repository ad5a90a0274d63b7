/*
 * Stand-in for the app's feed server and push server (neither can be had here): serves the files
 * of a data folder at the feed paths (GET /liga.json reads DATA/liga.json) and takes
 * POST /register with the form field regId, printing each registration.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public final class FeedServer {

    private FeedServer() {
    }

    /** Starts serving the folder on this machine's loopback; port 0 takes a free port. */
    public static HttpServer start(final File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                byte[] body;
                if ("POST".equals(exchange.getRequestMethod()) && "/register".equals(path)) {
                    String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
                    System.out.println("push server: registered " + URLDecoder.decode(form, "UTF-8"));
                    body = "registered".getBytes("UTF-8");
                } else {
                    File file = new File(data, path);
                    if (file.isFile()) {
                        body = Files.readAllBytes(file.toPath());
                        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    } else {
                        status = 404;
                        body = ("no feed at " + path).getBytes("UTF-8");
                    }
                }
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
