// Stand-in for the framework's request layer (the maker's library, not fetched): POSTs a request
// bean as JSON with OkHttp to the backend, whose base URL is the system property zsxf.server,
// and answers the StringCallback on the main thread with the reply's body, or with the error.
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BackendPost {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A null callback sends the request without waiting for its answer. */
    public static void post(String path, Object bean, StringCallback callback) {
        Request request = new Request.Builder()
                .url(System.getProperty("zsxf.server") + path)
                .post(RequestBody.create(new Gson().toJson(bean), MediaType.get("application/json")))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    onMain(() -> callback.onResponse(body, 0));
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            private void onMain(Runnable answer) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(answer);
                }
            }
        });
    }
}
