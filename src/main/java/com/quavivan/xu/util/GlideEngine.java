/*
 * Hands out one shared ImageEngine instance; the class adds no image-loading code itself.
 */
package com.quavivan.xu.util;

import com.luck.picture.lib.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
