// Stand-in for the app's API server (the real one can't be had). It answers each call of
// app.network.api.Api from the data files in stubs/server/data and keeps the feedback it receives
// in stubs/server/data/feedback.log. Start it from the project root: java stubs/server/ApiServer.java [port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    static final Path DATA = Paths.get("stubs/server/data");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API server on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String answer;
        switch (path) {
            case "/config":
                answer = config(field(body, "configKey"), field(body, "channelName"));
                break;
            case "/agreements":
                answer = ok(Files.readString(DATA.resolve("agreements.json")));
                break;
            case "/update":
                answer = ok(Files.readString(DATA.resolve("update.json")));
                break;
            case "/feedback":
                Files.writeString(DATA.resolve("feedback.log"), body + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer = ok(quote(body));
                break;
            default:
                answer = error("unknown path " + path);
        }
        System.out.println(path + " " + body + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // A config value: config/<key>-<channel>.json for that channel, else config/<key>.json.
    static String config(String key, String channel) throws IOException {
        if (key == null) return error("no configKey");
        for (String name : new String[]{key + "-" + channel + ".json", key + ".json"}) {
            Path file = DATA.resolve("config").resolve(name);
            if (Files.exists(file)) return ok(Files.readString(file));
        }
        return error("unknown configKey " + key);
    }

    // A string field of the request's JSON; only word characters, so it can name a file.
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"(\\w+)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static String ok(String data) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":" + data.trim() + "}";
    }

    static String error(String message) {
        return "{\"code\":404,\"message\":" + quote(message) + "}";
    }
}
