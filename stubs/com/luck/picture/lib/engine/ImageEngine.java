// Stand-in for PictureSelector.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
