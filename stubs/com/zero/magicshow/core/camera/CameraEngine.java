// Stand-in for the camera/filter/sticker library (not served by any registry): a plain stand-in for the camera device.
package com.zero.magicshow.core.camera;

import com.zero.magicshow.core.widget.MagicCameraView;

/** Holds the stand-in camera's state; the preview is ready once its view is attached. */
public class CameraEngine {
    public interface InitCameraListener {
        void onInit();
    }

    public static boolean front;
    public static boolean light;
    private static MagicCameraView view;
    private static InitCameraListener initListener;

    public static void setInitCameraListener(InitCameraListener listener) {
        initListener = listener;
        if (view != null) ready(view);
    }

    /** Called by the preview when it is attached (with the view) or detached (with null). */
    public static void ready(MagicCameraView cameraView) {
        view = cameraView;
        InitCameraListener listener = initListener;
        if (view != null && listener != null) {
            initListener = null;
            listener.onInit();
        }
    }

    /** The stand-in lens is always in focus. */
    public static void autoFocus() {
    }

    public static void switchCamera() {
        front = !front;
        redraw();
    }

    public static void turnLightOn() {
        light = true;
        redraw();
    }

    public static void turnLightOff() {
        light = false;
        redraw();
    }

    private static void redraw() {
        if (view != null) view.invalidate();
    }
}
