/*
 * Stand-in for the Dropbox API, for this machine: the real service cannot be reached here. It
 * serves on 127.0.0.1 the three calls the app's backup makes (files/list_folder, files/upload with
 * overwrite, files/download of the listed rev) over plain HTTP, keeps the files in a folder it is
 * given, accepts one access token and answers the errors the Dropbox SDK reads for a missing path
 * and a refused token.
 *
 * Start: java stubs/dropboxstub/DropboxStub.java FOLDER PORT TOKEN
 * then run the app with -Ddropbox.host=127.0.0.1:PORT.
 */
package dropboxstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DropboxStub {
    private static final String NOT_FOUND = "{\"error_summary\": \"path/not_found/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}";

    private final File root;
    private final String token;
    private final HttpServer server;

    private DropboxStub(File root, int port, String token) throws IOException {
        this.root = root;
        this.token = token;
        root.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/2/files/", this::handle);
        server.start();
    }

    /** Serves the folder on that port (0: any free one) for the given token */
    public static DropboxStub start(File folder, int port, String token) throws IOException {
        return new DropboxStub(folder, port, token);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DropboxStub stub = start(new File(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("Dropbox stand-in on 127.0.0.1:" + stub.port() + " serving " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                return;
            }
            String call = exchange.getRequestURI().getPath().substring("/2/files/".length());
            String arg = call.equals("list_folder") ? new String(body, StandardCharsets.UTF_8)
                    : exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            String path = field(arg, "path");
            switch (call) {
                case "list_folder":
                    listFolder(exchange, path);
                    break;
                case "upload":
                    File target = create(path);
                    // The mode argument is ignored and the file is always overwritten, unlike
                    // Dropbox, whose default add mode reports a conflict rather than replacing a
                    // different file.
                    Files.write(target.toPath(), body);
                    reply(exchange, 200, metadata(target));
                    break;
                case "download":
                    File file = find(path);
                    // A request with no rev, or with a rev other than the current content's, gets
                    // not_found here. Dropbox serves the latest version when no rev is given and
                    // keeps older revisions.
                    if (file == null || !file.isFile() || !rev(file).equals(field(arg, "rev"))) {
                        reply(exchange, 409, NOT_FOUND);
                        return;
                    }
                    exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file));
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                    break;
                default:
                    reply(exchange, 404, "{\"error_summary\": \"unknown call\"}");
            }
        }
    }

    private void listFolder(HttpExchange exchange, String path) throws IOException {
        File folder = find(path);
        // A path that names a file also gets not_found here, where Dropbox answers not_folder.
        if (folder == null || !folder.isDirectory()) {
            reply(exchange, 409, NOT_FOUND);
            return;
        }
        List<String> entries = new ArrayList<>();
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            entries.add(metadata(child));
        }
        // The listing always comes back whole, with has_more false and only the folder's direct
        // children, whatever recursive asks. Dropbox may page its results and honours recursive.
        reply(exchange, 200, "{\"entries\": [" + String.join(", ", entries) + "], \"cursor\": " + quote("/" + relative(folder)) + ", \"has_more\": false}");
    }

    /** The file at a Dropbox path, whose names match whatever their case; null when missing */
    private File find(String path) {
        File current = root;
        for (String name : segments(path)) {
            File match = null;
            File[] children = current.listFiles();
            for (File child : children == null ? new File[0] : children) {
                if (child.getName().equalsIgnoreCase(name)) match = child;
            }
            if (match == null) return null;
            current = match;
        }
        return current;
    }

    /** The file to write at a Dropbox path, its folders made as needed */
    private File create(String path) {
        File current = root;
        for (String name : segments(path)) {
            File existing = find(relative(current) + "/" + name);
            current = existing != null ? existing : new File(current, name);
        }
        current.getParentFile().mkdirs();
        return current;
    }

    private static List<String> segments(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    private String relative(File file) {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private String metadata(File file) throws IOException {
        String display = "/" + relative(file);
        String common = "\"name\": " + quote(file.getName()) + ", \"id\": \"id:" + Integer.toHexString(display.toLowerCase().hashCode())
                + "\", \"path_lower\": " + quote(display.toLowerCase()) + ", \"path_display\": " + quote(display);
        if (file.isDirectory()) {
            return "{\".tag\": \"folder\", " + common + "}";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = quote(format.format(new Date(file.lastModified())));
        return "{\".tag\": \"file\", " + common + ", \"client_modified\": " + date + ", \"server_modified\": " + date
                + ", \"rev\": \"" + rev(file) + "\", \"size\": " + file.length() + "}";
    }

    /** A file version: the start of the SHA-256 of its content */
    private static String rev(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) hex.append(String.format("%02x", digest[i]));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** A string field of a JSON object */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
        if (!m.find()) return "";
        StringBuilder value = new StringBuilder();
        String raw = m.group(1);
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\') {
                value.append(c);
            } else if (raw.charAt(++i) == 'u') {
                value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                char e = raw.charAt(i);
                value.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
            }
        }
        return value.toString();
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') json.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) json.append(String.format("\\u%04x", (int) c));
            else json.append(c);
        }
        return json.append('"').toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
