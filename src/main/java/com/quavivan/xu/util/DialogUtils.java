/*
 * Shows a layout as an untitled, full-width dialog at the bottom of the screen, after the caller
 * has wired its views.
 */
package com.quavivan.xu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class DialogUtils {

    public interface InitViewsListener {
        void setAction(Dialog dialog, View view);
    }

    public static void showBottomDialog(Activity activity, int layout, InitViewsListener listener) {
        View view = activity.getLayoutInflater().inflate(layout, null);
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The listener runs before the dialog is shown and gets both the dialog and the inflated
        // view.
        listener.setAction(dialog, view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
