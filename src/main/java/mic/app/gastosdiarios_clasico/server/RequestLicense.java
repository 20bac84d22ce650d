/*
 * Looks up an email on the licence server without blocking the UI. search builds the query URL
 * with the email percent-encoded, fetches it on a new thread through get, parses the JSON reply
 * and posts the result to the main thread through a Handler bound to the main looper, so the
 * listener can touch views directly. Every failure is folded into a not-found result.
 */
package mic.app.gastosdiarios_clasico.server;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mic.app.gastosdiarios_clasico.R;

/**
 * Asks the licence server whether an email bought the licence. The server's address is the
 * string resource license_server_url; it answers JSON {"found": boolean, "message": text}.
 */
public class RequestLicense {

    public interface OnSearchListener {
        void onResult(boolean isFound, String message);
    }

    private final String serverUrl;

    public RequestLicense(Context context) {
        serverUrl = context.getString(R.string.license_server_url);
    }

    /** Runs on a background thread and calls back on the main thread; a failure is "not found". */
    public void search(String email, OnSearchListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean isFound;
            String message;
            try {
                // getBoolean throws JSONException when found is missing or not a boolean, which
                // ends as not found; optString gives an empty string when message is missing.
                JSONObject answer = new JSONObject(get(serverUrl + "?email=" + Uri.encode(email)));
                isFound = answer.getBoolean("found");
                message = answer.optString("message");
            } catch (IOException | JSONException e) {
                isFound = false;
                // The exception's description takes the place of the server's message, so the
                // listener still receives some text.
                message = e.toString();
            }
            // Copies into effectively final locals, which the lambda below requires, since isFound
            // and message are assigned in two branches.
            boolean found = isFound;
            String text = message;
            handler.post(() -> listener.onResult(found, text));
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 seconds for connecting and 10 for each read; an expired timeout is a
        // SocketTimeoutException, an IOException, so it too ends as not found.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                // Line breaks are dropped while joining; JSON parsing does not need them.
                body.append(line);
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
