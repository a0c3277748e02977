// Stand-in for the camera/filter/sticker library (not served by any registry): each filter is a plain colour matrix instead of a GL shader.
package com.zero.magicshow.core.filter.utils;

import android.graphics.ColorMatrix;

public enum MagicFilterType {
    NONE(1, 1, 1, 1, 0),
    WARM(1, 1.2f, 1.05f, 0.85f, 0),
    COOL(1, 0.85f, 1, 1.2f, 0),
    SEPIA(0, 1.1f, 0.9f, 0.7f, 20),
    GRAYSCALE(0, 1, 1, 1, 0),
    VIVID(1.6f, 1, 1, 1, 0),
    FADE(0.7f, 0.8f, 0.8f, 0.8f, 40),
    INVERT(1, -1, -1, -1, 255);

    private final ColorMatrix matrix = new ColorMatrix();

    /** Saturation, then a per-channel scale (r, g, b) plus an offset added to each channel. */
    MagicFilterType(float saturation, float r, float g, float b, float offset) {
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0}));
    }

    public ColorMatrix getColorMatrix() {
        return matrix;
    }
}
