/*
 * The builders gather a url and parameters in insertion order (a repeated key keeps only its last
 * value), and build() hands them to RequestCall, which makes the OkHttp request only when
 * execute() runs. A GET puts the parameters, UTF-8 encoded, in the query string. A POST sends a
 * form body, or a multipart form once any file is added. The parsed result or error goes to the
 * callback on the main looper, and every call shares one default OkHttpClient.
 */
package com.zhy.http.okhttp;

// Replacement for the outside library com.zhy.http.okhttp (no registry serves it): only the calls
// the app makes, handed on to OkHttp 3.14.9. OkHttpUtils.get()/post() -> url/addParams/(addFile)
// -> build() -> execute(callback). The request runs on OkHttp's own threads; the callback is
// delivered later on the main looper, never inside execute(). Non-2xx answers, IO failures and
// unusable urls go to onError.

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class GetBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, params, null, null);
        }
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<FileInput> files = new ArrayList<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            files.add(new FileInput(name, filename, file));
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, params, files, "POST");
        }
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    public static class RequestCall {
        private final String url;
        private final Map<String, String> params;
        private final List<FileInput> files;
        private final String method;

        RequestCall(String url, Map<String, String> params, List<FileInput> files, String method) {
            this.url = url;
            this.params = params;
            this.files = files;
            this.method = method;
        }

        public <T> void execute(final Callback<T> callback) {
            final Call call;
            try {
                call = CLIENT.newCall(buildRequest());
            } catch (RuntimeException | IOException e) {
                // An unusable url or parameter is reported like a failed request.
                deliverError(callback, null, e);
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " from " + response.request().url());
                        }
                        final T result = callback.parseNetworkResponse(response);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    } catch (Exception e) {
                        deliverError(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private Request buildRequest() throws IOException {
            if (!"POST".equals(method)) {
                return new Request.Builder().url(withQuery(url, params)).build();
            }
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue());
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    multipart.addFormDataPart(p.getKey(), p.getValue());
                }
                for (FileInput f : files) {
                    String type = URLConnection.guessContentTypeFromName(f.filename);
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(f.name, f.filename, RequestBody.create(mediaType, f.file));
                }
                body = multipart.build();
            }
            return new Request.Builder().url(url).post(body).build();
        }

        private static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
            if (url == null || params.isEmpty()) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url);
            char separator = url.indexOf('?') >= 0 ? '&' : '?';
            for (Map.Entry<String, String> p : params.entrySet()) {
                sb.append(separator)
                        .append(URLEncoder.encode(p.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                separator = '&';
            }
            return sb.toString();
        }

        private static void deliverError(final Callback<?> callback, final Call call, final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
