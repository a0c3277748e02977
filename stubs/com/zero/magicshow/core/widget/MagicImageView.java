// Stand-in for the camera/filter/sticker library (not served by any registry): a plain view in place of the GL renderer, filtering with a colour matrix.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/** Shows a picture with the chosen filter, stretched to the view (FIT_XY). */
public class MagicImageView extends MagicBaseView {
    private Bitmap bitmap;
    private volatile MagicFilterType filter = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFilter(MagicFilterType filter) {
        this.filter = filter;
        invalidate();
    }

    /** Redraws with the current filter; safe from any thread. */
    public void commit() {
        postInvalidate();
    }

    /** A new bitmap at the picture's size with the filter applied. */
    public Bitmap getBitmap() {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint());
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint());
    }

    private Paint paint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        return paint;
    }
}
