package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Stand-in for the vendor's API backend, which can't be had: a plain HTTP server on 127.0.0.1 that
 * answers the app's portal calls (POST /asg/portal/call/NNN.do, body {"pub":..,"pri":..}, sent
 * gzipped and Base64'd after "start_" when ApiClient encodes) and its plain GETs. Each answer is
 * computed by {@link Answers} from the request and the books in the data file. Billing answers
 * unpaid. Port: the "server.port" setting (0 picks a free one); data: "server.data". Books' videos
 * are the files video/{bookId}.mp4 beside the data file (none ship: a missing one answers 404).
 */
public class ApiServer {
    public final HttpServer http;
    public final Answers answers;
    public final File videos;

    public ApiServer(int port, File data) throws Exception {
        videos = new File(data.getAbsoluteFile().getParentFile(), "video");
        answers = new Answers(new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        answers.host = "127.0.0.1:" + getPort();
    }

    /** Starts on the settings' port and data file, or on defaults: a free port, stubs/server/books.json. */
    public static ApiServer start() throws Exception {
        return new ApiServer(Integer.getInteger("server.port", 0),
                new File(System.getProperty("server.data", "stubs/server/books.json")));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, "UTF-8");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            boolean encoded = body.startsWith("start_");
            String reply;
            if (path.startsWith("/cover/")) {
                byte[] png = answers.cover(path.substring(7).replace(".png", ""));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
                return;
            } else if (path.startsWith("/video/")) {
                File video = new File(videos, new File(path).getName());
                if (!video.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "video/mp4");
                ex.sendResponseHeaders(200, video.length());
                try (OutputStream os = ex.getResponseBody()) {
                    Files.copy(video.toPath(), os);
                }
                return;
            } else if (type.startsWith("multipart/form-data") || answers.rating.files.containsKey(path.substring(1))) {
                // Qiniu's form upload (the uploader's host is this one while the app's test host is), and its files
                Object[] upload = type.startsWith("multipart/form-data") ? answers.rating.upload(raw, type) : null;
                byte[] out = upload == null ? answers.rating.files.get(path.substring(1)) : ((String) upload[1]).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", upload == null ? "image/jpeg" : "application/json");
                ex.getResponseHeaders().set("X-Reqid", "stand-in-" + System.nanoTime());
                ex.sendResponseHeaders(upload == null ? 200 : (Integer) upload[0], out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
                return;
            } else if (path.equals("/tts")) {
                reply = answers.speech(body);
            } else if (path.contains("/call/")) {
                String call = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
                reply = answers.call(call, new JSONObject(encoded ? decode(body.substring(6)) : body));
            } else if (path.endsWith("portal.do")) {
                String call = formField(body, "call");
                String json = formField(body, "json");
                encoded = json.startsWith("start_");
                reply = answers.call(call, new JSONObject(encoded ? decode(json.substring(6)) : json));
            } else {
                reply = answers.get(path, ex.getRequestURI().getQuery());
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = (encoded ? encode(reply) : reply).getBytes("UTF-8");
            if (path.endsWith(".html")) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                byte[] out = String.valueOf(e).getBytes("UTF-8");
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    static String formField(String body, String name) throws Exception {
        for (String kv : body.split("&")) {
            if (kv.startsWith(name + "=")) {
                return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String text) throws Exception {
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))), "UTF-8");
    }

    static String encode(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start();
        System.out.println("API stand-in on " + server.answers.host);
    }
}
