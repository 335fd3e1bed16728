/*
 * Stand-in for the exam server, which can't be had here. It is not the real server: it serves
 * on 127.0.0.1 the one path the app calls, /online-test/exam-api/, with the questions of the exam
 * named by examcodeonline, read from FOLDER/<code>.json (a JSON array; an unknown code gives []).
 *   taskv=startexamnow       -> {"user": [questions]}  (MainActivity)
 *   taskv=startexamnowvolley -> [questions]            (showingquestion)
 * Run: java stubs/ExamServer.java PORT [FOLDER]   (FOLDER defaults to stubs/exams; PORT 0 picks a
 * free port). It prints the address to set as the app's "exam_api" setting.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ExamServer {
    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args.length > 1 ? args[1] : "stubs/exams");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/online-test/exam-api/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Path file = folder.resolve(query.getOrDefault("examcodeonline", "") + ".json");
            String questions = Files.isRegularFile(file) ? Files.readString(file) : "[]";
            String task = query.getOrDefault("taskv", "");
            int status = 200;
            String body;
            if (task.equals("startexamnow")) {
                body = "{\"user\":" + questions + "}";
            } else if (task.equals("startexamnowvolley")) {
                body = questions;
            } else {
                status = 400;
                body = "{\"error\":\"unknown taskv\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/online-test/exam-api/");
    }
}
