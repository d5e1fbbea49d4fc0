/*
 * Stand-in for the config server (stubs/): serves the config JSON file it is given at /config,
 * encrypted per request with pub and ver as StreamDecryptor expects, and the other files of that
 * file's folder at their names, on loopback. With the config file absent it answers 500.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.crypto.Cipher;

import ad.mediation.StreamDecryptor;

public class ConfigServer {
    private final HttpServer server;

    /**
     * Starts serving on the loopback port, 0 for a free one.
     */
    public ConfigServer(final File configFile, final String pub, final String ver, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = path.equals("/config") ? configFile : new File(configFile.getParentFile(), new File(path).getName());
                byte[] body = new byte[0];
                int status = 200;
                try {
                    if (!file.isFile()) {
                        status = path.equals("/config") ? 500 : 404;
                    } else if (file == configFile) {
                        body = StreamDecryptor.cipher(Cipher.ENCRYPT_MODE, pub, ver).doFinal(Files.readAllBytes(file.toPath()));
                    } else {
                        body = Files.readAllBytes(file.toPath());
                    }
                } catch (Exception e) {
                    status = 500;
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The address of a served path, such as "config".
     */
    public String url(String path) {
        return "http://localhost:" + getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }
}
