// Stand-in for the image search service that the app asks, which is gone and can't be reached
// here. It indexes a folder of image files: a search returns, in name order, the files whose
// names hold the query's keyword, the page from start to start + rsz, each as a URL on this same
// server, which serves the file; an empty page answers "responseData": null. It listens on
// 127.0.0.1 port 80, where stubs/hosts sends the app's search host.
package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageSearchServer {
    /** How many searches have been answered. */
    public final AtomicInteger searches = new AtomicInteger();
    private final File folder;
    private final HttpServer server;

    public ImageSearchServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/ajax/services/search/images", this::search);
        server.createContext("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String keyword = query.getOrDefault("q", "");
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int size = Integer.parseInt(query.getOrDefault("rsz", "4"));

        List<String> names = new ArrayList<String>();
        String[] files = folder.list();
        for (String name : files == null ? new String[0] : files)
            if (name.contains(keyword))
                names.add(name);
        Collections.sort(names);

        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        StringBuilder results = new StringBuilder();
        for (int i = start; i < Math.min(start + size, names.size()); i++) {
            results.append(results.length() == 0 ? "" : ", ");
            // Each result carries only unescapedUrl, where the service's results also held url,
            // title, width, height and more.
            results.append("{\"unescapedUrl\": \"").append(base)
                    .append(URLEncoder.encode(names.get(i), "UTF-8")).append("\"}");
        }
        // The answer has no responseStatus or responseDetails beside responseData, though the
        // service sent both.
        String body = results.length() == 0 ? "{\"responseData\": null}"
                : "{\"responseData\": {\"results\": [" + results + "]}}";
        searches.incrementAndGet();
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File file = new File(folder, name);
        if (!file.isFile())
            send(exchange, 404, new byte[0]);
        else
            send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
