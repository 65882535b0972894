// Stand-in for Fast Android Networking's ANRequest: a real HTTP GET on its own thread, the answer parsed
// as JSON and handed to the listener on the main thread, as the library does.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class ANRequest {

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * The priority is dropped here, unlike Fast Android Networking, which uses it to order
         * queued requests.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }

    private interface Parser {
        void deliver(String body) throws JSONException;
    }

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ANRequest(String url) {
        this.url = url;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        fetch(body -> {
            JSONObject json = new JSONObject(body);
            mainHandler.post(() -> listener.onResponse(json));
        }, error -> listener.onError(error));
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        fetch(body -> {
            JSONArray json = new JSONArray(body);
            mainHandler.post(() -> listener.onResponse(json));
        }, error -> listener.onError(error));
    }

    private void fetch(final Parser parser, final Consumer<ANError> onError) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    parser.deliver(read(connection.getInputStream()));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JSONException | RuntimeException e) {
                // Only the exception message is kept here; the library's ANError also carries the
                // HTTP status code and error body.
                ANError error = new ANError(String.valueOf(e.getMessage()));
                mainHandler.post(() -> onError.accept(error));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
