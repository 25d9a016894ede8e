/*
 * Checks runtime permissions on the UI thread and, if any is missing, registers a one-off launcher
 * to ask for them, then checks again. The callback runs only when all are granted, and at once for
 * an empty list. A refusal calls nothing.
 */
package com.quavivan.xu.util;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Makes each registry key unique across calls.
     */
    private static int requests;

    /** Calls success on the main thread once all are granted, asking for them if need be. */
    public static void requestPermission(ComponentActivity activity, PermissionCallback callback, String... permissions) {
        activity.runOnUiThread(() -> {
            if (granted(activity, permissions, callback)) {
                return;
            }
            // A one-slot list lets the result lambda reach its own launcher, which is not yet
            // assigned when the lambda is built.
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("permissions" + requests++,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get(0).unregister();
                        granted(activity, permissions, callback);
                    }));
            launcher.get(0).launch(permissions);
        });
    }

    private static boolean granted(ComponentActivity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        callback.success(Arrays.asList(permissions));
        return true;
    }
}
