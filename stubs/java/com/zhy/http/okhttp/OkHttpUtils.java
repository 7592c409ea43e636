// Stand-in for okhttputils' OkHttpUtils (not served): GET requests over one OkHttp client, tagged so that
// they can be cancelled by tag; the callback's results are delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        // Each call replaces the instance, whereas okhttputils keeps the first one and ignores
        // later clients.
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(new OkHttpClient());
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A multipart/form-data POST: text params and files, with headers. */
    public static class PostFormBuilder {
        private final okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        private final Request.Builder request = new Request.Builder();

        public PostFormBuilder addHeader(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public PostFormBuilder addParams(String name, String value) {
            body.addFormDataPart(name, value);
            return this;
        }

        public PostFormBuilder addFile(String name, String fileName, java.io.File file) {
            body.addFormDataPart(name, fileName, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public PostFormBuilder url(String url) {
            request.url(url);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(request.post(body.build()).build());
        }
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static class GetBuilder {
        private String url;
        private Object tag;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).tag(tag).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            // The id is always 0, where okhttputils passes the builder's id, and onAfter is never
            // called, where okhttputils calls it on the main thread after onResponse or onError.
            final int id = 0;
            callback.onBefore(request, id);
            getInstance().client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (call.isCanceled()) throw new IOException("Canceled");
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code " + response.code() + " for " + request.url());
                        }
                        T result = callback.parseNetworkResponse(response, id);
                        onMain(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        onMain(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
