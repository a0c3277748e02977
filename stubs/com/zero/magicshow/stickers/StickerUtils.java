// Stand-in for the camera/filter/sticker library (not served by any registry): a small working replacement for its stickers.
package com.zero.magicshow.stickers;

public class StickerUtils {
    /** Adds the text in the colour as the new current sticker, centred. */
    public static void addTextSticker(StickerView view, String text, int color) {
        TextSticker sticker = new TextSticker(view.getContext(), text);
        sticker.setTextColor(color);
        sticker.resizeText();
        view.addSticker(sticker);
    }
}
