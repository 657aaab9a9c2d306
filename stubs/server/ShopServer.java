/*
 * A stand-in for the shop server, which can't be had here. It answers the warranty card request
 * UFIXS from stubs/warranty_cards.json, which holds each uid's cards: code 1000 with that uid's
 * cards, 1001 when it has none. The tests start it in-process; on its own it runs with
 *   java -cp <gson jar> stubs/server/ShopServer.java [port]
 * from the project's root.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Serves on localhost at port, or at a free port when port is 0. */
    public static HttpServer start(int port) throws IOException {
        final Gson gson = new Gson();
        final Map<?, ?> cards = gson.fromJson(new FileReader("stubs/warranty_cards.json"), Map.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<?, ?> request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Map.class);
                if (request == null || !"UFIXS".equals(request.get("request"))) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                List<?> list = (List<?>) cards.get(((Map<?, ?>) request.get("param")).get("uid"));
                Map<String, Object> answer = new HashMap<String, Object>();
                if (list == null || list.isEmpty()) {
                    answer.put("code", 1001);
                } else {
                    answer.put("code", 1000);
                    answer.put("data", list);
                }
                byte[] body = gson.toJson(answer).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
