package com.quavivan.xu.util;

import com.quavivan.xu.App;

public class FileUtils {

    /** A folder of that name in the app's own files on external storage, made if missing. */
    public static String getFilePath(String name) {
        return App.getInstance().getExternalFilesDir(name).getAbsolutePath();
    }
}
