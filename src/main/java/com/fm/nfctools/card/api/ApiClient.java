package com.fm.nfctools.card.api;

import android.content.Context;

import okhttp3.ResponseBody;

/**
 * Talks to the app server. (Skeleton: the app-server issue fills it in.)
 */
public class ApiClient {

    public static <T> void get(String path, Class<T> cls, ApiCallback<T> callback) {
    }

    public static <T> void post(String url, String json, Class<T> cls, ApiCallback<T> callback) {
    }

    public static <T> void request(String path, String body, Class<T> cls, ApiCallback<T> callback) {
    }

    public static void download(String baseUrl, String name, DownloadCallback callback) {
    }

    public abstract static class ApiCallback<T> {
        protected final Context context;

        public ApiCallback(Context context) {
            this.context = context;
        }

        public abstract void onSuccess(T result);

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onComplete() {
        }

        public void onFailure() {
        }
    }

    public interface DownloadCallback {
        void onResponse(ResponseBody body);

        void onFailure();
    }
}
