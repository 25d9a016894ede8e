// Stand-in for PictureSelector: one image from the system's gallery or
// camera, cropped around the centre and compressed when asked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.*;
import java.util.ArrayList;
import java.util.Collections;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra("theme", 0));
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Hands over to the system camera or gallery, while the library shows its own grid.
            startActivityForResult(getIntent().getBooleanExtra("camera", false) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            setResult(resultCode, resultCode != RESULT_OK ? null
                    : new Intent().putExtra("media", new ArrayList<>(Collections.singletonList(pick(data)))));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED); // nothing usable was picked
        }
        finish();
    }

    private LocalMedia pick(Intent data) throws IOException {
        Intent options = getIntent();
        String name = getExternalFilesDir("picture") + "/" + System.currentTimeMillis();
        Bitmap image = data.getParcelableExtra("data");
        if (image == null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                image = BitmapFactory.decodeStream(in);
            }
        }
        String path = write(image, name + ".jpg", 100);
        String cutPath = null;
        // Crops the centre to the aspect ratio with no user step, unlike the library's interactive
        // crop screen.
        if (options.getBooleanExtra("crop", false)) {
            int x = options.getIntExtra("aspectX", image.getWidth());
            int y = options.getIntExtra("aspectY", image.getHeight());
            int width = Math.min(image.getWidth(), image.getHeight() * x / y);
            int height = width * y / x;
            image = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            cutPath = write(image, name + "_cut.jpg", options.getIntExtra("cutOutQuality", 90));
        }
        // A JPEG re-encode at the given quality, while the library runs its own compressor.
        String compressPath = options.getBooleanExtra("compress", false)
                ? write(image, name + "_compress.jpg", options.getIntExtra("compressQuality", 80)) : null;
        return new LocalMedia(path, cutPath, compressPath);
    }

    private static String write(Bitmap image, String path, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return path;
    }
}
