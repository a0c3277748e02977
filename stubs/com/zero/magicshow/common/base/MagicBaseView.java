// Stand-in for the camera/filter/sticker library (not served by any registry): a plain View base in place of the GL view (a renderer).
package com.zero.magicshow.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base of the preview and picture views; the GL surface is replaced by a plain View. */
public abstract class MagicBaseView extends View {
    public enum ScaleType { FIT_XY }

    protected ScaleType scaleType = ScaleType.FIT_XY;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /** No surface to stack here. */
    public void setZOrderOnTop(boolean onTop) {
    }
}
