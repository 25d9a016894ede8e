// Stand-in for the Luban image compressor: JPEG compression off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.*;

public class Luban {

    private String path;
    private int ignoreBy = 100;
    private String targetDir;
    private OnCompressListener listener;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreBy = kb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            File source = new File(path);
            if (source.length() <= ignoreBy * 1024L) {
                main.post(() -> listener.onSuccess(source));
                return;
            }
            File target = new File(targetDir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                // Decodes the full-size bitmap and writes JPEG at a fixed quality of 60, whereas
                // Luban first downsamples the image by its own size rules.
                BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 60, out);
                main.post(() -> listener.onSuccess(target));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }
}
