// Stand-in for the camera/filter/sticker library (not served by any registry): a small working replacement for its stickers.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** Something drawn at the origin of its own box, placed on the view by {@link #matrix}. */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < getWidth() && p[1] < getHeight();
    }
}
