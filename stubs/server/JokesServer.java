// Replaces the jokes API that the app reaches at ApiClientEndpointsService.API_URL, which can't be
// had here. It answers from jokes.tsv (language, category, joke text), android_ads.json and
// placeholder.png beside it. Run from the project's root: java stubs/server/JokesServer.java <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class JokesServer {

    private static final Path DIR = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/apps/jokes/", JokesServer::handle);
        server.start();
        System.out.println("Jokes server on http://127.0.0.1:" + args[0]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String lang = query != null && query.startsWith("lang=") ? query.substring(5) : "";
        if (path.equals("/apps/jokes/getJokes.php")) {
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/apps/jokes/img/";
            StringJoiner categories = new StringJoiner(",", "[", "]");
            int n = 1;
            for (Map.Entry<String, List<String>> category : jokes(lang).entrySet()) {
                categories.add("{\"title\":" + quote(category.getKey()) + ",\"image\":" + quote(images + n++ + ".png")
                        + ",\"jokes\":" + texts(category.getValue()) + "}");
            }
            send(exchange, "application/json", categories.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apps/jokes/getRandomJokes.php")) {
            List<String> all = new ArrayList<>();
            jokes(lang).values().forEach(all::addAll);
            Collections.shuffle(all);
            send(exchange, "application/json", texts(all).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apps/jokes/android_ads.json")) {
            send(exchange, "application/json", Files.readAllBytes(DIR.resolve("android_ads.json")));
        } else if (path.matches("/apps/jokes/img/\\d+\\.png")) {
            send(exchange, "image/png", Files.readAllBytes(DIR.resolve("placeholder.png")));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** The jokes of one language, by category in the file's order. */
    private static Map<String, List<String>> jokes(String lang) throws IOException {
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (String line : Files.readAllLines(DIR.resolve("jokes.tsv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", 3);
            if (fields.length == 3 && fields[0].equals(lang)) {
                categories.computeIfAbsent(fields[1], k -> new ArrayList<>()).add(fields[2]);
            }
        }
        return categories;
    }

    private static String texts(List<String> jokes) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        jokes.forEach(text -> array.add("{\"text\":" + quote(text) + "}"));
        return array.toString();
    }

    private static String quote(String s) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < 0x20) quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
