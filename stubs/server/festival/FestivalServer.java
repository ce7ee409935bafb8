package festival;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the festival's web service (the hosts that the app's Request classes name), which
 * can't be had here: a small working replacement on 127.0.0.1. The app reaches it with its URLs
 * unchanged through the JVM's HTTP proxy settings, so requests arrive with absolute URIs and are
 * routed by path:
 * <ul>
 * <li>POST .../GetBanners: the banners of data/catalogue.json;</li>
 * <li>POST .../MandalList: its mandals, deleted ids and settings, dated so that the app has
 * started and the vote window is open now, as this festival year would set them;</li>
 * <li>POST .../api/Event/Push: records a vote (Event, Id, Content) and refuses the same Id voting
 * for the same Content again;</li>
 * <li>POST .../api/Event/Get: that Id's votes for that Event (none: an empty list);</li>
 * <li>GET .../images/NAME: the placeholder PNG data/images/NAME.</li>
 * </ul>
 * While under maintenance the catalogue services answer success false.
 */
public final class FestivalServer {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;
    public final Map<String, Object> catalogue;
    private final List<Map<String, Object>> votes = new ArrayList<>();
    public final Map<String, Object> settings;
    public volatile boolean underMaintenance;

    @SuppressWarnings("unchecked")
    private FestivalServer() throws IOException {
        catalogue = json.readValue(data("catalogue.json"), Map.class);
        settings = (Map<String, Object>) catalogue.get("settings");
        long now = System.currentTimeMillis();
        settings.put("appStartDate", date(now - 2 * DAY));
        settings.put("voteStartDate", date(now - DAY));
        settings.put("voteEndDate", date(now + 10 * DAY));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static FestivalServer start() throws IOException {
        FestivalServer festival = new FestivalServer();
        festival.server.start();
        return festival;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The votes recorded so far, each with its Event, Id, Content and CreatedOn. */
    public synchronized List<Map<String, Object>> votes() {
        return new ArrayList<>(votes);
    }

    private static InputStream data(String name) {
        return FestivalServer.class.getResourceAsStream("/server-data/" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("GET") && path.contains("/images/")) {
                InputStream image = data("images/" + path.substring(path.lastIndexOf('/') + 1));
                if (image == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "image/png", image.readAllBytes());
                }
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> request = json.readValue(exchange.getRequestBody(), Map.class);
            Object answer;
            if (path.endsWith("/GetBanners")) {
                answer = catalogueAnswer("AdDetails", catalogue.get("banners"));
            } else if (path.endsWith("/MandalList")) {
                answer = catalogueAnswer("mandals", catalogue.get("mandals"),
                        "deletedMandals", catalogue.get("deletedMandals"), "settings", settings);
            } else if (path.endsWith("/api/Event/Push")) {
                answer = push(request);
            } else if (path.endsWith("/api/Event/Get")) {
                answer = votesOf(request);
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            reply(exchange, 200, "application/json", json.writeValueAsBytes(answer));
        } catch (IOException | RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private Map<String, Object> catalogueAnswer(Object... sections) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("success", !underMaintenance);
        if (underMaintenance) {
            response.put("error", "The festival service is under maintenance");
        } else {
            for (int i = 0; i < sections.length; i += 2) {
                response.put((String) sections[i], sections[i + 1]);
            }
        }
        return Map.of("response", response);
    }

    private synchronized Map<String, Object> push(Map<String, Object> request) {
        for (Map<String, Object> vote : votes) {
            if (sameVoter(vote, request) && Objects.equals(vote.get("Content"), request.get("Content"))) {
                return Map.of("Response", Map.of("Success", false, "Error",
                        Map.of("Message", "You have already voted for this mandal", "Code", "409")));
            }
        }
        Map<String, Object> vote = new LinkedHashMap<>();
        vote.put("Event", request.get("Event"));
        vote.put("Id", request.get("Id"));
        vote.put("Content", request.get("Content"));
        vote.put("CreatedOn", date(System.currentTimeMillis()));
        votes.add(vote);
        return Map.of("Response", Map.of("Success", true, "Message", "Your vote is recorded"));
    }

    private synchronized Map<String, Object> votesOf(Map<String, Object> request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> vote : votes) {
            if (sameVoter(vote, request)) {
                data.add(Map.of("Content", vote.get("Content"), "CreatedOn", vote.get("CreatedOn")));
            }
        }
        return Map.of("Response", Map.of("Success", true, "Data", data));
    }

    private static boolean sameVoter(Map<String, Object> vote, Map<String, Object> request) {
        return Objects.equals(vote.get("Event"), request.get("Event")) && Objects.equals(vote.get("Id"), request.get("Id"));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
