/*
 * Opens the PictureSelector gallery and turns the chosen LocalMedia items into file paths. Both
 * the single-pick callback and the list helper go through pathOf, so every returned path prefers
 * the item's real path over the picker's path.
 */
package com.welbelio.came.dwxj.util;

import android.app.Activity;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PicSelectUtils {

    public interface SinglePicListener {
        void onSelect(String path);
    }

    /**
     * Opens the gallery for one picture and hands its file path to the listener.
     */
    public static void singlePic(Activity activity, SinglePicListener listener) {
        // Images only, no camera tile, single selection; the shared GlideEngine instance loads the
        // thumbnails.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Single mode leaves one item in result, so only index 0 is read; a cancel
                        // calls nothing on the listener.
                        listener.onSelect(pathOf(result.get(0)));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Keeps the list order and gives one path per item; an empty list gives an empty list.
     */
    public static ArrayList<String> getGalleryMediaPath(List<LocalMedia> list) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : list) {
            paths.add(pathOf(media));
        }
        return paths;
    }

    /**
     * The real file path when known; otherwise the picker's path.
     */
    private static String pathOf(LocalMedia media) {
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }
}
