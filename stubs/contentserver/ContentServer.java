// Stand-in for the app's content server (not available here): serves, on loopback, the remote
// settings in the Firebase database's REST form (/StatusVideoMaker.json) and, at their base_url,
// the template catalogue: /api/categories, /api/videos?cat=<name>, and the thumbnails and MP4s
// under /media/, which ffmpeg makes when the server starts.
// Run alone: java -cp target/classes contentserver.ContentServer [port]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContentServer {
    public static final int DEFAULT_PORT = 8765;

    /** id, category, title, colour of the template's moving square. */
    private static final String[][] CATALOGUE = {
            {"love_hearts", "Love", "Red Hearts", "red"},
            {"love_rose", "Love", "Rose Day", "pink"},
            {"sad_rain", "Sad", "Rain Drops", "blue"},
            {"friend_together", "Friendship", "Together", "yellow"},
    };

    /** Made once a process, so that a server stopped and started again serves at once. */
    private static File media;
    private final HttpServer server;
    private final String baseUrl;

    public ContentServer(int port) throws IOException, InterruptedException {
        synchronized (ContentServer.class) {
            if (media == null) {
                File dir = Files.createTempDirectory("content-server").toFile();
                for (String[] template : CATALOGUE) {
                    makeMedia(dir, template[0], template[3]);
                }
                media = dir;
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("content server at " + server.baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    private static void makeMedia(File dir, String id, String colour) throws IOException, InterruptedException {
        String square = "color=c=" + colour + ":s=120x120:r=10:d=30";
        String moving = "overlay=x='mod(t*60,240)':y='mod(t*90,520)'";
        ffmpeg(dir, "-f", "lavfi", "-i", "color=c=" + colour + ":s=320x180", "-frames:v", "1", id + ".png");
        ffmpeg(dir, "-f", "lavfi", "-i", "testsrc=s=360x640:r=10:d=5", "-f", "lavfi", "-i", square,
                "-filter_complex", "[0][1]" + moving + ":shortest=1", "-c:v", "mpeg4", "-q:v", "5", id + ".mp4");
        ffmpeg(dir, "-f", "lavfi", "-i", "color=c=black:s=360x640:r=10:d=30", "-f", "lavfi", "-i", square,
                "-filter_complex", "[0][1]" + moving, "-c:v", "mpeg4", "-q:v", "5", id + "_black.mp4");
    }

    /** Runs the machine's ffmpeg in dir (null: the current folder). */
    public static void ffmpeg(File dir, String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).directory(dir).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + String.join(" ", command));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/StatusVideoMaker.json")) {
            send(exchange, 200, "application/json", ("{\"base_url\":\"" + baseUrl + "api/\",\"isUpdate\":0,\"c_version\":1}").getBytes("UTF-8"));
        } else if (path.equals("/api/categories")) {
            Set<String> names = new LinkedHashSet<>();
            for (String[] template : CATALOGUE) {
                names.add(template[1]);
            }
            StringBuilder json = new StringBuilder();
            for (String name : names) {
                json.append(json.length() == 0 ? "" : ",").append("{\"cat_name\":\"").append(name).append("\"}");
            }
            send(exchange, 200, "application/json", ("{\"Liry\":[" + json + "]}").getBytes("UTF-8"));
        } else if (path.equals("/api/videos") && query != null && query.startsWith("cat=")) {
            String category = URLDecoder.decode(query.substring(4), "UTF-8");
            StringBuilder json = new StringBuilder();
            for (String[] template : CATALOGUE) {
                if (template[1].equals(category)) {
                    String url = baseUrl + "media/" + template[0];
                    json.append(json.length() == 0 ? "" : ",").append("{\"vid_title\":\"").append(template[2])
                            .append("\",\"vid_thumb\":\"").append(url).append(".png\",\"vid_original\":\"").append(url)
                            .append(".mp4\",\"vid_blkscr\":\"").append(url).append("_black.mp4\"}");
                }
            }
            send(exchange, 200, "application/json", ("{\"Liry\":[" + json + "]}").getBytes("UTF-8"));
        } else if (path.startsWith("/media/") && new File(media, path.substring(7)).isFile() && !path.contains("..")) {
            File file = new File(media, path.substring(7));
            send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
