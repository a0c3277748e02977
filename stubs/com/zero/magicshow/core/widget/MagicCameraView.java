// Stand-in for the camera/filter/sticker library (not served by any registry): a plain preview view in place of the camera device and GL preview.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.camera.CameraEngine;

/** Draws a solid preview labelled with the stand-in camera's state. */
public class MagicCameraView extends MagicBaseView {
    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap, int width, int height);
    }

    private int beautyLevel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagicCameraView(Context context) {
        super(context, null);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraEngine.ready(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CameraEngine.ready(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(CameraEngine.light ? Color.GRAY : Color.DKGRAY);
        paint.setColor(Color.WHITE);
        canvas.drawText("Camera " + (CameraEngine.front ? "前置" : "后置") + " 美颜" + beautyLevel,
                canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
        invalidate();
    }

    /** Hands a frame of the preview at the view's size (720x960 before layout) to the listener on the main thread. */
    public void savePicture(TakePhotoListener listener) {
        int w = getWidth() > 0 ? getWidth() : 720, h = getHeight() > 0 ? getHeight() : 960;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(() -> listener.onTakePhoto(bitmap, w, h));
    }
}
