package com.example.tfsa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

// Le serveur de comptes de stubs/ pour les tests, et l'attente de ses réponses
final class TestServer {
    private static Process server;

    private TestServer() {
    }

    // Lance stubs/AccountServer.java une fois, sur le port de server_url, et attend qu'il réponde
    static synchronized void start() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        if (server == null) {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/AccountServer.java", String.valueOf(url.getPort())).inheritIO().start();
            final Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    started.destroy();
                }
            });
        }
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("Le serveur de comptes ne répond pas");
    }

    // Attend la fin des requêtes de DatabaseManager en cours, puis exécute leurs réponses sur le thread principal
    static void awaitAnswer() throws InterruptedException {
        Thread.sleep(50);
        for (int i = 0; i < 1000 && requestRunning(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(DatabaseManager.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
