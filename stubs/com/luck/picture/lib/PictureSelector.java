// Stand-in for PictureSelector; options its one-image picker has no use for do nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelector {

    private final Activity activity;
    private final Intent intent;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, PictureSelectorActivity.class);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return (List<LocalMedia>) data.getSerializableExtra("media");
    }

    /**
     * mimeType is ignored here and only images are offered, while the library also lets this value
     * choose video or audio.
     */
    public PictureSelector openGallery(int mimeType) { return set("camera", false); }
    public PictureSelector openCamera(int mimeType) { return set("camera", true); }
    public PictureSelector theme(int theme) { return set("theme", theme); }
    public PictureSelector enableCrop(boolean crop) { return set("crop", crop); }
    public PictureSelector withAspectRatio(int x, int y) { return set("aspectX", x).set("aspectY", y); }
    public PictureSelector cutOutQuality(int quality) { return set("cutOutQuality", quality); }
    public PictureSelector compress(boolean compress) { return set("compress", compress); }
    public PictureSelector compressQuality(int quality) { return set("compressQuality", quality); }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    private PictureSelector set(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    private PictureSelector set(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * This setter and every one below returns this with no effect, unlike the library, which
     * applies each one; the picker here always takes a single image.
     */
    public PictureSelector loadImageEngine(ImageEngine engine) { return this; }
    public PictureSelector maxSelectNum(int count) { return this; }
    public PictureSelector minSelectNum(int count) { return this; }
    public PictureSelector selectionMode(int mode) { return this; }
    public PictureSelector imageSpanCount(int count) { return this; }
    public PictureSelector setRequestedOrientation(int orientation) { return this; }
    public PictureSelector minimumCompressSize(int kb) { return this; }
    public PictureSelector glideOverride(int width, int height) { return this; }
    public PictureSelector selectionMedia(List<LocalMedia> media) { return this; }
    public PictureSelector isWeChatStyle(boolean on) { return this; }
    public PictureSelector previewImage(boolean on) { return this; }
    public PictureSelector previewVideo(boolean on) { return this; }
    public PictureSelector enablePreviewAudio(boolean on) { return this; }
    public PictureSelector previewEggs(boolean on) { return this; }
    public PictureSelector isCamera(boolean on) { return this; }
    public PictureSelector isZoomAnim(boolean on) { return this; }
    public PictureSelector isGif(boolean on) { return this; }
    public PictureSelector isOriginalImageControl(boolean on) { return this; }
    public PictureSelector isSingleDirectReturn(boolean on) { return this; }
    public PictureSelector synOrAsy(boolean on) { return this; }
    public PictureSelector hideBottomControls(boolean on) { return this; }
    public PictureSelector freeStyleCropEnabled(boolean on) { return this; }
    public PictureSelector circleDimmedLayer(boolean on) { return this; }
    public PictureSelector showCropFrame(boolean on) { return this; }
    public PictureSelector showCropGrid(boolean on) { return this; }
    public PictureSelector openClickSound(boolean on) { return this; }
}
