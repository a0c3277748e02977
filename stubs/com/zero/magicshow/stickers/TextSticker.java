// Stand-in for the camera/filter/sticker library (not served by any registry): a small working replacement for its stickers.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/** Text in one colour, one line per '\n', its box sized from the text by {@link #resizeText()}. */
public class TextSticker extends Sticker {
    private final String[] lines;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;

    public TextSticker(Context context, String text) {
        lines = text.split("\n");
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void resizeText() {
        float w = 0;
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        width = (int) Math.ceil(w);
        height = (int) Math.ceil(lines.length * lineHeight());
    }

    private float lineHeight() {
        return paint.getTextSize() * 1.2f;
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, paint.getTextSize() + i * lineHeight(), paint);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
