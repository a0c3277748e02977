// Stand-in for the camera/filter/sticker library (not served by any registry): a small working replacement for its sticker view.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Stickers over the content: touch selects the topmost one under the finger and drags it. */
public class StickerView extends View {
    public interface MyOnTouchListener {
        void onTouch(MotionEvent event);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint border = new Paint();
    private Sticker current;
    private boolean locked;
    private MyOnTouchListener myOnTouchListener;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(Color.WHITE);
    }

    /** Called with every touch event, locked or not. */
    public void setMyOnTouchListener(MyOnTouchListener listener) {
        myOnTouchListener = listener;
    }

    public void addSticker(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Puts the sticker in the current one's place and position; false when none is selected. */
    public boolean replace(Sticker sticker) {
        if (current == null) return false;
        sticker.matrix.set(current.matrix);
        stickers.set(stickers.indexOf(current), sticker);
        current = sticker;
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** While locked, touches neither select nor move stickers. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The stickers alone (no background, no selection border) at the view's size; none while hidden. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getVisibility() != VISIBLE) return bitmap;
        for (Sticker sticker : stickers) draw(canvas, sticker, false);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) draw(canvas, sticker, sticker == current);
    }

    private void draw(Canvas canvas, Sticker sticker, boolean withBorder) {
        canvas.save();
        canvas.concat(sticker.matrix);
        sticker.draw(canvas);
        if (withBorder) canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), border);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (myOnTouchListener != null) myOnTouchListener.onTouch(event);
        if (locked) return true;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                if (stickers.get(i).contains(x, y)) current = stickers.get(i);
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            current.matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
