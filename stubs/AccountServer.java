// Stand-in pour le serveur de comptes de l'application (ce n'est pas le vrai serveur).
// JDK seul, les comptes vivent en mémoire le temps du processus.
// Lancement : java stubs/AccountServer.java [port]   (8080 par défaut, sur l'adresse locale)
// Chaque route reçoit un formulaire POST (username, password, installation_id)
// et répond {"success": ..., "message": "..."}.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {

    // Mot de passe par nom d'utilisateur
    private static final Map<String, String> passwords = new HashMap<>();
    // Nom d'utilisateur par ID d'installation
    private static final Map<String, String> installations = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        server.createContext("/create_account", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                String username = form.getOrDefault("username", "");
                String password = form.getOrDefault("password", "");
                if (username.isEmpty() || password.isEmpty()) {
                    answer(exchange, false, "Nom d'utilisateur et mot de passe requis");
                } else if (passwords.containsKey(username)) {
                    answer(exchange, false, "Ce nom d'utilisateur est d\u00e9j\u00e0 pris");
                } else {
                    passwords.put(username, password);
                    answer(exchange, true, "Compte cr\u00e9\u00e9 avec succ\u00e8s");
                }
            }
        });

        server.createContext("/connect_account", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                String username = form.getOrDefault("username", "");
                if (!form.getOrDefault("password", "").equals(passwords.get(username))) {
                    answer(exchange, false, "Nom d'utilisateur ou mot de passe incorrect");
                } else {
                    // Cette installation se connectera seule la prochaine fois
                    installations.put(form.getOrDefault("installation_id", ""), username);
                    answer(exchange, true, "Connexion r\u00e9ussie");
                }
            }
        });

        server.createContext("/auto_login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String username = installations.get(readForm(exchange).getOrDefault("installation_id", ""));
                if (username == null) {
                    answer(exchange, false, "Installation inconnue");
                } else {
                    answer(exchange, true, "Connexion automatique r\u00e9ussie");
                }
            }
        });

        server.start();
        System.out.println("AccountServer \u00e0 l'\u00e9coute sur le port " + port);
    }

    // Décode le corps application/x-www-form-urlencoded
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, boolean success, String message) throws IOException {
        byte[] body = ("{\"success\": " + success + ", \"message\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
