// Stand-in for okhttputils' StringCallback (no registry serves it): the callback that the
// framework's requests answer on the main thread with the reply's body, or with the error.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
