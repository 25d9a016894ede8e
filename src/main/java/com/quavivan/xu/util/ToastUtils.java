/*
 * Shows a short toast using the application context from App.
 */
package com.quavivan.xu.util;

import android.widget.Toast;

import com.quavivan.xu.App;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
