/*
 * Gathers small helpers: string settings kept in a private SharedPreferences file named ffwy, an
 * HTTP GET that runs on its own thread and reports back on the main thread, and a bitmap-to-PNG
 * conversion. setStringForKey uses apply, which updates the in-memory values at once and writes to
 * disk in the background, so a getStringForKey right after sees the new value.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
    private static final String PREFS_NAME = "ffwy";

    /**
     * Every call opens the same named file, so keys such as uuid, openid and access_token share
     * one store across activities.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringForKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Makes an HTTP GET off the UI thread and gives the answer to listener on it: onSuccess with
     * the body on HTTP 200, onFailure on another status, onError on an exception.
     */
    public static void invokeAsync(Context context, final String url, final InvokeListener listener) {
        // The Handler is bound to the main looper, so every listener call runs on the main thread,
        // whichever thread invokeAsync was called from.
        final Handler handler = new Handler(context.getMainLooper());
        // Each request gets its own new Thread; nothing limits how many run at once or cancels
        // one.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // getResponseCode sends the request and waits for the status. Any status other
                    // than 200, including other 2xx codes such as 204, goes to onFailure without
                    // reading the body.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        handler.post(listener::onFailure);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Copies the body in 4096-byte chunks until read returns -1 at end of
                        // stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // The bytes are decoded as UTF-8 whatever charset the response declares.
                    final String rsp = body.toString("UTF-8");
                    handler.post(() -> listener.onSuccess(rsp));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                handler.post(() -> listener.onError(e));
            }
        }).start();
    }

    /**
     * PNG is lossless, so compress ignores the quality value 100. When needRecycle is true the
     * bitmap is recycled only after it has been compressed, and the caller must not draw it
     * afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
