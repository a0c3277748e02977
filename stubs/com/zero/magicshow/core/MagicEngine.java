// Stand-in for the camera/filter/sticker library (not served by any registry): a plain stand-in for the camera engine, driving the preview view.
package com.zero.magicshow.core;

import com.zero.magicshow.core.widget.MagicCameraView;

public class MagicEngine {
    private final MagicCameraView view;

    private MagicEngine(MagicCameraView view) {
        this.view = view;
    }

    public static class Builder {
        public MagicEngine build(MagicCameraView view) {
            return new MagicEngine(view);
        }
    }

    public void setBeautyLevel(int level) {
        view.setBeautyLevel(level);
    }

    public void savePicture(MagicCameraView.TakePhotoListener listener) {
        view.savePicture(listener);
    }
}
