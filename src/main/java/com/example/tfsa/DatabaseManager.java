/*
 * Sends account requests to the server named by the server_url resource and returns the answers to
 * the caller on the main thread. Each public method passes a route name and name/value pairs to
 * post. Post runs one background thread per call: it URL-encodes the form, POSTs it to serverUrl
 * plus the route, reads the whole body, and hands the text to mainHandler. createAccount and
 * connectAccount pass the raw JSON on and stay silent when the request fails. autoLogin reads the
 * success field itself and always answers.
 */
package com.example.tfsa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {

    // Résultat de la connexion automatique
    public interface AutoLoginCallback {
        void onResult(boolean success);
    }

    // Réponse JSON du serveur à une demande de connexion
    public interface AccountConnectCallback {
        void onAccountConnectResponse(String response);
    }

    // Réponse JSON du serveur à une demande de création de compte
    public interface AccountCreationCallback {
        void onAccountCreationResponse(String response);
    }

    // Réponse brute du serveur, null quand la requête a échoué
    private interface ResponseCallback {
        void onResponse(String response);
    }

    private final String serverUrl;
    /**
     * Bound to the main looper, so every answer from post runs on the UI thread, whichever thread
     * built this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DatabaseManager(Context context) {
        // L'adresse du serveur vient de la ressource server_url
        serverUrl = context.getString(R.string.server_url);
    }

    public void createAccount(String username, String password, final AccountCreationCallback callback) {
        post("create_account", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A failed request gives null, and then the caller is never called back, so a
                // network error shows up only in the log.
                if (response != null) {
                    callback.onAccountCreationResponse(response);
                }
            }
        }, "username", username, "password", password);
    }

    public void connectAccount(String username, String password, String installationId, final AccountConnectCallback callback) {
        post("connect_account", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // As in createAccount, a null response means no callback at all.
                if (response != null) {
                    callback.onAccountConnectResponse(response);
                }
            }
        }, "username", username, "password", password, "installation_id", installationId);
    }

    public void autoLogin(String installationId, final AutoLoginCallback callback) {
        post("auto_login", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Une requête échouée ou une réponse illisible vaut un refus
                boolean success = false;
                if (response != null) {
                    try {
                        // getBoolean throws JSONException when success is missing or is not a
                        // boolean, and success then stays false.
                        success = new JSONObject(response).getBoolean("success");
                    } catch (JSONException e) {
                        Log.e("DatabaseManager", "Réponse illisible : " + response, e);
                    }
                }
                // Reached on every path, unlike in the other two methods, so the caller always
                // gets exactly one answer.
                callback.onResult(success);
            }
        }, "installation_id", installationId);
    }

    // Envoie le formulaire (paires nom, valeur) en arrière-plan et rend la réponse sur le thread principal
    private void post(final String path, final ResponseCallback callback, final String... fields) {
        // Each call gets its own thread, so two requests may finish in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // Fields must come in name/value pairs. Only values are encoded: ("username",
                    // "a b", "password", "x&y") gives username=a+b&password=x%26y.
                    for (int i = 0; i < fields.length; i += 2) {
                        if (i > 0) {
                            form.append('&');
                        }
                        form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                    }
                    // With the trailing slash on serverUrl, "auto_login" becomes a request to
                    // <serverUrl>auto_login.
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        // Must be set before getOutputStream, which otherwise throws a
                        // ProtocolException.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.toString().getBytes("UTF-8"));
                        out.close();

                        // getInputStream throws an IOException for an HTTP error status, so such
                        // answers end up as a null response.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder body = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so a multi-line body is joined without
                        // separators, which is harmless for JSON.
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                        reader.close();
                        response = body.toString();
                    } finally {
                        // Runs even when writing or reading throws, so the connection is released
                        // on every path.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("DatabaseManager", "Échec de la requête " + path, e);
                }

                // Copied into a final local because response is reassigned above and the anonymous
                // Runnable can only capture final variables.
                final String result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }
}
