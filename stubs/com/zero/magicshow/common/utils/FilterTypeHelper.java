// Stand-in for the camera/filter/sticker library (not served by any registry): names and colour-swatch thumbnails of the filters.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/** Both tables follow the order of {@link MagicFilterType}. */
public class FilterTypeHelper {
    private static final String[] NAMES = {"原图", "暖色", "冷色", "怀旧", "黑白", "鲜艳", "褪色", "反色"};
    private static final int[] THUMBS = {android.R.color.white, android.R.color.holo_orange_light,
            android.R.color.holo_blue_light, android.R.color.holo_orange_dark, android.R.color.darker_gray,
            android.R.color.holo_red_light, android.R.color.holo_purple, android.R.color.black};

    /** A framework colour resource used as the filter's swatch. */
    public static int FilterType2Thumb(MagicFilterType type) {
        return THUMBS[type.ordinal()];
    }

    public static String FilterType2Name(MagicFilterType type) {
        return NAMES[type.ordinal()];
    }
}
