// Stand-in for the YouTube Data API v3 search call, for runs and tests here. It searches
// catalogue.tsv beside it (id, title, description) and serves one plain placeholder thumbnail.
// Run from the project's root: java stubs/youtube/YouTubeApi.java PORT
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class YouTubeApi {
    public static HttpServer start(int port) throws IOException {
        List<String[]> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/youtube/catalogue.tsv"))) {
            catalogue.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().endsWith("/thumbnail.png")) {
                    BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 160 * 90; i++) {
                        image.setRGB(i % 160, i / 160, 0x3F51B5);
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    send(exchange, 200, "image/png", png.toByteArray());
                } else {
                    search(exchange, catalogue);
                }
            } catch (RuntimeException e) {
                send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"Bad request\"}}".getBytes());
            }
        });
        server.start();
        return server;
    }

    /**
     * Only q, maxResults and pageToken are read. The key is not checked, so an empty key gets
     * results here, while the YouTube Data API rejects a request without a valid key.
     */
    private static void search(HttpExchange exchange, List<String[]> catalogue) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String q = params.get("q").toLowerCase();
        int max = Integer.parseInt(params.getOrDefault("maxResults", "5"));
        String token = params.get("pageToken");
        if (token != null && !token.matches("offset\\d+")) {
            throw new IllegalArgumentException(token);
        }
        int from = token == null ? 0 : Integer.parseInt(token.substring(6));
        List<String[]> found = new ArrayList<>();
        for (String[] video : catalogue) {
            // A plain case-insensitive substring match on title plus description, in catalogue
            // order, unlike the API's relevance ranking.
            if ((video[1] + " " + video[2]).toLowerCase().contains(q)) {
                found.add(video);
            }
        }
        StringBuilder json = new StringBuilder("{");
        if (from + max < found.size()) {
            json.append("\"nextPageToken\":\"offset").append(from + max).append("\",");
        }
        json.append("\"pageInfo\":{\"totalResults\":").append(found.size()).append(",\"resultsPerPage\":").append(max)
                .append("},\"items\":[");
        String thumbnail = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbnail.png";
        for (int i = from; i < Math.min(from + max, found.size()); i++) {
            String[] video = found.get(i);
            json.append(i > from ? "," : "").append("{\"id\":{\"videoId\":\"").append(video[0])
                    .append("\"},\"snippet\":{\"title\":\"").append(video[1]).append("\",\"description\":\"").append(video[2])
                    .append("\",\"thumbnails\":{\"high\":{\"url\":\"").append(thumbnail).append("\"}}}}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
