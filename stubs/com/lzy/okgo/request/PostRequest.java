// Stand-in for the OkGo HTTP client: a form or multipart POST sent by OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.*;

public class PostRequest<T> {

    private final String url;
    private final MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final FormBody.Builder formBody = new FormBody.Builder();
    private boolean multipart;

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * The tag is dropped, so it cannot cancel requests as it does in OkGo.
     */
    public PostRequest<T> tag(Object tag) {
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String name, File file) {
        multipartBody.addFormDataPart(name, file.getName(), RequestBody.create(null, file));
        multipart = true;
        return this;
    }

    public PostRequest<T> params(String name, String value) {
        multipartBody.addFormDataPart(name, value);
        formBody.add(name, value);
        return this;
    }

    public void execute(StringCallback callback) {
        Request request = new Request.Builder().url(url).post(multipart ? multipartBody.build() : formBody.build()).build();
        OkGo.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                // Failures and unsuccessful replies call nothing here, while OkGo reports them
                // through onError.
                if (response.isSuccessful()) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(body)));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
