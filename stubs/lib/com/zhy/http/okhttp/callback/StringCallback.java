package com.zhy.http.okhttp.callback;

// Replacement for the outside library com.zhy.http.okhttp: a callback that hands on the answer
// body as a String.

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
