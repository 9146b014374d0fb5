/* Stand-in for the app's web service (get_appimages.php and its image folder), which can't be
 * had here: a small local server over a folder of image files, one subfolder per subcat_id.
 * Start: java stubs/webservice/AppImagesServer.java [port] [folder]
 * then point the app at it with AppUtility.server = "http://127.0.0.1:<port>/". */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppImagesServer {

    /** Serves folder on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // POST subcat_id=N: {"app_images":[{"id","name","image","thumb"}]} for the files in folder/N
        server.createContext("/webservice/get_appimages.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String subcat = "";
            for (String pair : body.split("&")) {
                if (pair.startsWith("subcat_id=")) subcat = URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8);
            }
            String[] files = new File(folder, subcat).list();
            files = files == null ? new String[0] : files;
            Arrays.sort(files);
            StringBuilder json = new StringBuilder("{\"app_images\":[");
            for (int i = 0; i < files.length; i++) {
                String name = files[i].replaceFirst("\\.[^.]*$", ""), path = subcat + "/" + files[i];
                json.append(i == 0 ? "" : ",").append(String.format(
                        "{\"id\":%d,\"name\":\"%s\",\"image\":\"%s\",\"thumb\":\"%s\"}", i + 1, name, path, path));
            }
            System.out.println("get_appimages.php " + body + " -> " + files.length + " images");
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/admin/attachments/app_images/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/admin/attachments/app_images/".length()));
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/webservice/app_images");
        start(port, folder);
        System.out.println("Serving " + folder + " on http://127.0.0.1:" + port + "/");
    }
}
