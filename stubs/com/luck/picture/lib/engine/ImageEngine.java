// Stand-in for PictureSelector (no registry here serves it).
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
