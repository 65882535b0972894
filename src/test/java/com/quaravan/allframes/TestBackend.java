/*
 * Serves the files under stubs/server over HTTP on localhost port 8000 and points the app at that
 * server through the "allframes.baseurl" system property. waitFor lets tests pump the main looper
 * until background work has finished.
 */
package com.quaravan.allframes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Serves the backend stand-in's folder, stubs/server, on localhost:8000 as its README command does. */
public class TestBackend {
    public static final String URL = "http://localhost:8000";
    /**
     * The path is absolute so that the normalized request paths below can be compared against it
     * with startsWith.
     */
    private static final Path ROOT = Paths.get("stubs/server").toAbsolutePath();

    public static void start() throws IOException {
        // The property is set before binding, so the base URL is in place even when a server is
        // already running.
        System.setProperty("allframes.baseurl", URL);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash so that resolve stays under ROOT. normalize
            // folds "..", so a request such as "/../x" lands outside ROOT and gets a 404.
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper until the condition holds (Glide, the service and AsyncTasks work on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds of 10 ms, about ten seconds, and each round idles the
        // main looper so posted callbacks run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The test fails if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
