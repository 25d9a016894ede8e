// Stand-in for the OkGo HTTP client.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void uploadProgress(Progress progress) {
    }
}
