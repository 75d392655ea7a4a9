package com.ixmelor.transformations;

/**
 * Glide blur of a bitmap, as the served glide-transformations library does it: radius and
 * down-sampling factor, e.g. (25, 3) for the blurred thumbnails of media not yet downloaded.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
