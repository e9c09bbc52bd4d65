package com.zhy.http.okhttp.callback;

// Replacement for the outside library com.zhy.http.okhttp: the base of the callbacks the app
// passes to execute(). parseNetworkResponse runs on OkHttp's thread; onError and onResponse run
// later on the main looper.

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
