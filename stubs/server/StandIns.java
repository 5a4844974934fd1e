// Stand-in HTTPS server for the three outside servers the app calls (financialmodelingprep.com quotes,
// the app backend api.tradingmaestro.example, www.investing.com RSS news), for local tests only.
// Run: java stubs/server/StandIns.java <server.p12> <dataDir> <outDir> <authToken>
import com.sun.net.httpserver.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;

public class StandIns {
    static Path data, out;
    static String token;
    static byte[] png;
    static final AtomicLong ids = new AtomicLong();
    static final Map<String, List<String>> quotes = new HashMap<>();
    static final String[] NUM = {"price", "previousClose", "volume", "avgVolume", "open", "dayLow", "dayHigh",
            "yearLow", "yearHigh", "marketCap", "timestamp"};

    public static void main(String[] a) throws Exception {
        data = Path.of(a[1]); out = Path.of(a[2]); token = a[3];
        Files.createDirectories(out);
        loadQuotes();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x1E88E5);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        png = bo.toByteArray();

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(a[0]))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newFixedThreadPool(8));
        s.createContext("/", StandIns::handle);
        s.start();
        System.out.println("stand-ins listening on https://127.0.0.1:443");
    }

    // quotes.csv: '#' comment lines, a header line, then one quote per line (comma-separated, no quoting)
    static void loadQuotes() throws IOException {
        List<String> lines = Files.readAllLines(data.resolve("quotes.csv"));
        lines.removeIf(l -> l.startsWith("#"));
        String[] head = lines.get(0).split(",");
        for (String l : lines.subList(1, lines.size())) {
            if (l.isBlank()) continue;
            String[] f = l.split(",", -1);
            Map<String, String> m = new HashMap<>();
            for (int i = 1; i < head.length; i++) m.put(head[i].trim(), f[i].trim());
            StringBuilder j = new StringBuilder("{\"symbol\":" + q(m.get("symbol")) + ",\"name\":" + q(m.get("name"))
                    + ",\"exchange\":" + q(m.get("exchange")));
            for (String k : NUM) j.append(",\"").append(k).append("\":").append(m.get(k).isEmpty() ? "null" : m.get(k));
            BigDecimal p = new BigDecimal(m.get("price")), pc = new BigDecimal(m.get("previousClose"));
            BigDecimal ch = p.subtract(pc);
            j.append(",\"change\":").append(ch.toPlainString()).append(",\"changesPercentage\":")
                    .append(ch.multiply(BigDecimal.valueOf(100)).divide(pc, 6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString())
                    .append('}');
            quotes.computeIfAbsent(f[0].trim(), k -> new ArrayList<>()).add(j.toString());
        }
    }

    static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String err(String name, String msg, int code) {
        return "{\"name\":" + q(name) + ",\"message\":" + q(msg) + ",\"status\":\"" + code + "\"}";
    }

    static String param(URI u, String name) {
        String qs = u.getRawQuery();
        if (qs != null) for (String p : qs.split("&")) {
            int i = p.indexOf('=');
            if (i > 0 && p.substring(0, i).equals(name)) return URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    static void handle(HttpExchange x) throws IOException {
        int code = 500;
        String host = Objects.toString(x.getRequestHeaders().getFirst("Host"), "").replaceAll(":\\d+$", "").toLowerCase();
        String method = x.getRequestMethod(), path = x.getRequestURI().getPath();
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            code = switch (host) {
                case "financialmodelingprep.com" -> fmp(x, method, path);
                case "api.tradingmaestro.example" -> api(x, method, path, body);
                case "www.investing.com" -> investing(x, method, path);
                default -> json(x, 404, err("Not Found", "No route for " + path, 404));
            };
        } catch (Exception e) {
            e.printStackTrace();
            try { code = json(x, 500, err("Internal Server Error", String.valueOf(e), 500)); } catch (Exception ignored) { }
        } finally {
            x.close();
            System.out.println(code + " " + method + " " + host + x.getRequestURI());
        }
    }

    static int fmp(HttpExchange x, String m, String path) throws IOException {
        Matcher mt = Pattern.compile("/api/v3/quotes/([^/]+)").matcher(path);
        if (!m.equals("GET") || !mt.matches()) return json(x, 404, err("Not Found", "Unknown endpoint " + path, 404));
        String key = param(x.getRequestURI(), "apikey");
        // Any non-empty apikey is accepted here, while the real quote service rejects keys it did
        // not issue.
        if (key == null || key.isEmpty()) return json(x, 401, err("Unauthorized", "Invalid or missing API key.", 401));
        // Quotes come from the file read once at start, so they never change, unlike the real
        // service's market prices.
        List<String> l = quotes.get(mt.group(1));
        if (l == null) return json(x, 404, err("Not Found", "Unknown list " + mt.group(1), 404));
        return json(x, 200, "[" + String.join(",", l) + "]");
    }

    static int api(HttpExchange x, String m, String path, byte[] body) throws IOException {
        String file = switch (path) {
            case "/v1/app/order" -> "orders.jsonl";
            case "/v1/appsflyer/postback" -> "postbacks.jsonl";
            case "/v1/event" -> "events.jsonl";
            default -> null;
        };
        if (file == null || !m.equals("POST")) return json(x, 404, err("Not Found", "Unknown endpoint " + m + " " + path, 404));
        boolean ok = path.equals("/v1/event")
                ? !Objects.toString(param(x.getRequestURI(), "access_token"), "").isEmpty()
                : token.equals(x.getRequestHeaders().getFirst("Authorization"));
        if (!ok) return json(x, 401, err("Unauthorized", "Your request was made with invalid credentials.", 401));
        String line = new String(body, StandardCharsets.UTF_8).replaceAll("[\r\n]+", " ").trim() + "\n";
        synchronized (StandIns.class) {
            Files.writeString(out.resolve(file), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return json(x, 200, file.equals("orders.jsonl") ? "{\"uuid\":\"" + UUID.randomUUID() + "\"}" : "{\"id\":" + ids.incrementAndGet() + "}");
    }

    static int investing(HttpExchange x, String m, String path) throws IOException {
        if (m.equals("GET") && path.equals("/rss/news.rss"))
            return send(x, 200, "application/rss+xml; charset=utf-8", Files.readAllBytes(data.resolve("news.rss")));
        if (m.equals("GET") && path.equals("/img/news.png")) return send(x, 200, "image/png", png);
        if (m.equals("GET") && path.startsWith("/news/")) {
            String rss = Files.readString(data.resolve("news.rss"));
            Matcher it = Pattern.compile("<item>.*?<title>(.*?)</title>.*?<link>(.*?)</link>.*?<description>(.*?)</description>.*?</item>", Pattern.DOTALL).matcher(rss);
            while (it.find()) if (it.group(2).trim().endsWith(path))
                return send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + it.group(1)
                        + "</title></head><body><h1>" + it.group(1) + "</h1><p>" + it.group(3) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return json(x, 404, err("Not Found", "Unknown page " + path, 404));
    }

    static int json(HttpExchange x, int code, String s) throws IOException {
        return send(x, code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        return code;
    }
}
