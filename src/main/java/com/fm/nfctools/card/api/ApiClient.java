package com.fm.nfctools.card.api;

import android.content.Context;
import android.os.Handler;

import com.fm.nfctools.util.NfcLog;
import com.fm.nfctools.util.PrefsHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the app server. Relative paths go to the address in the setting "server_url" (default:
 * the host of the privacy page).
 */
public class ApiClient {

    public static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "https://rfid.vendor.example/";
    /** The device server that a written Wi-Fi card's device is bound on; its list and LED calls sit beside it. */
    public static final String KEY_BIND_URL = "bind_url";
    public static final String DEFAULT_BIND_URL = "http://203.0.113.1:19040/api/bind";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();

    /**
     * A path with a scheme is used as it is; any other is taken relative to the server address.
     */
    public static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = PrefsHelper.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    public static String bindUrl() {
        return PrefsHelper.getString(KEY_BIND_URL, DEFAULT_BIND_URL);
    }

    /** An endpoint of the device server, named relative to the bind address ("devices" beside "api/bind"). */
    public static String deviceUrl(String name) {
        return URI.create(bindUrl()).resolve(name).toString();
    }

    public static <T> void get(String path, Class<T> cls, ApiCallback<T> callback) {
        enqueue(new Request.Builder().url(url(path)).get().build(), cls, callback);
    }

    public static <T> void post(String path, String json, Class<T> cls, ApiCallback<T> callback) {
        enqueue(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)).build(), cls, callback);
    }

    public static <T> void request(String path, String body, Class<T> cls, ApiCallback<T> callback) {
        post(path, body, cls, callback);
    }

    /**
     * Fetches baseUrl + name. The body is handed over on OkHttp's worker thread, so the caller reads
     * it off the main thread; a failed call or an HTTP error reaches onFailure on that thread too.
     */
    public static void download(String baseUrl, String name, final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url(baseUrl + name)).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NfcLog.error(e);
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onResponse(body);
                }
            }
        });
    }

    private static <T> void enqueue(Request request, final Class<T> cls, final ApiCallback<T> callback) {
        callback.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NfcLog.error(e);
                callback.deliverFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        result = gson.fromJson(body.string(), cls);
                    }
                } catch (Exception e) {
                    NfcLog.error(e);
                }
                if (result == null) {
                    callback.deliverFailure();
                } else {
                    callback.deliverSuccess(result);
                }
            }
        });
    }

    /**
     * Runs every hook on the main thread of the given context: onStart at once, then onSuccess and
     * onComplete for a parsed answer, or onFailure when the server cannot be reached, answers an
     * HTTP error or no JSON of the expected kind; onFinish comes last either way.
     */
    public abstract static class ApiCallback<T> {
        private final Handler handler;

        public ApiCallback(Context context) {
            handler = new Handler(context.getMainLooper());
        }

        public abstract void onSuccess(T result);

        public void onStart() {
        }

        public void onComplete() {
        }

        public void onFailure() {
        }

        public void onFinish() {
        }

        void deliverSuccess(final T result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(result);
                    onComplete();
                    onFinish();
                }
            });
        }

        void deliverFailure() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure();
                    onFinish();
                }
            });
        }
    }

    public interface DownloadCallback {
        void onResponse(ResponseBody body);

        void onFailure();
    }
}
