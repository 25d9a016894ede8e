// Stand-in for PictureSelector (no registry here serves it).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
