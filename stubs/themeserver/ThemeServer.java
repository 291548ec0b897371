// Stand-in for the app's theme server: serves the theme list (GET /callflash4.json) and the theme files
// of a local folder over HTTP on 127.0.0.1.
package themeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each subfolder "<id>-<Title>" of the themes folder is one theme. It holds theme.gif (the call
 * screen's animation, given as videoUrl), background.png, avatar.png, accept.png, reject.png and a
 * theme.properties with userName and count. The list is built from the folder on every request;
 * its keys are ThemeBean's Gson fields and its URLs are absolute.
 */
public class ThemeServer {

    private static final Pattern THEME_FOLDER = Pattern.compile("(\\d+)-(.+)");

    private final File themesDir;
    private final HttpServer server;

    private ThemeServer(File themesDir, HttpServer server) {
        this.themesDir = themesDir;
        this.server = server;
    }

    /**
     * Starts serving themesDir on 127.0.0.1; port 0 takes any free port.
     */
    public static ThemeServer start(File themesDir, int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ThemeServer themeServer = new ThemeServer(themesDir, httpServer);
        httpServer.createContext("/", themeServer::handle);
        httpServer.start();
        return themeServer;
    }

    /**
     * "http://127.0.0.1:PORT/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/callflash4.json")) {
                byte[] body = themeList().toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, body.length, new ByteArrayInputStream(body));
                return;
            }
            if (path.startsWith("/themes/")) {
                File file = new File(themesDir, path.substring("/themes/".length())).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(themesDir.getCanonicalPath() + File.separator)) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type != null) {
                        exchange.getResponseHeaders().set("Content-Type", type);
                    }
                    try (InputStream in = new FileInputStream(file)) {
                        send(exchange, file.length(), in);
                    }
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * Sends 200 with a Content-Length; a HEAD request gets the headers only.
     */
    private static void send(HttpExchange exchange, long length, InputStream body) throws IOException {
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length);
        try (OutputStream out = exchange.getResponseBody()) {
            body.transferTo(out);
        }
    }

    /**
     * The themes in the order of their ids.
     */
    private JsonArray themeList() throws IOException {
        TreeMap<Integer, JsonObject> byId = new TreeMap<>();
        File[] folders = themesDir.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            Matcher m = THEME_FOLDER.matcher(folder.getName());
            if (!m.matches()) {
                continue;
            }
            Properties props = new Properties();
            try (Reader reader = Files.newBufferedReader(new File(folder, "theme.properties").toPath(), StandardCharsets.UTF_8)) {
                props.load(reader);
            }
            String files = baseUrl() + "themes/" + folder.getName() + "/";
            JsonObject theme = new JsonObject();
            theme.addProperty("themeId", Integer.parseInt(m.group(1)));
            theme.addProperty("title", m.group(2));
            theme.addProperty("userName", props.getProperty("userName"));
            theme.addProperty("count", Integer.parseInt(props.getProperty("count").trim()));
            theme.addProperty("backgroundUrl", files + "background.png");
            theme.addProperty("videoUrl", files + "theme.gif");
            theme.addProperty("avatarUrl", files + "avatar.png");
            theme.addProperty("acceptPhoneImg", files + "accept.png");
            theme.addProperty("rejeptPhoneImg", files + "reject.png");
            byId.put(Integer.parseInt(m.group(1)), theme);
        }
        JsonArray themes = new JsonArray();
        for (JsonObject theme : byId.values()) {
            themes.add(theme);
        }
        return themes;
    }

    /**
     * Serves a folder until the process ends: ThemeServer [themesDir [port]], by default
     * stubs/themes on port 8080.
     */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/themes");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ThemeServer server = start(dir, port);
        System.out.println("Serving " + dir.getAbsolutePath() + " at " + server.baseUrl());
    }
}
