/*
 * Stand-in for a document host (stubs/): serves the files of stubs/data/docs over HTTP GET on
 * 127.0.0.1, with their length, for the document page's download (com.renratro DocDownloader).
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DocServer {
    private final HttpServer server;

    private DocServer(int port, Path dir) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/docs/", ex -> {
            Path file = dir.resolve(ex.getRequestURI().getPath().substring("/docs/".length())).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
    }

    public static DocServer start(int port) throws Exception {
        DocServer s = new DocServer(port, CampusCardServer.defaultDataDir().resolve("docs"));
        s.server.start();
        return s;
    }

    /** The address of a file of stubs/data/docs. */
    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/" + name;
    }

    public void stop() {
        server.stop(0);
    }
}
