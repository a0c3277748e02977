package com.welbelio.came.dwxj.ad;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network (no ad SDK is named or served): a video ad "shows" and closes at
 * once, running its close callback before showVideoAd returns; banner and dialog ads show nothing.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager setActivity(Activity activity) {
        return this;
    }

    public void loadFullVideoAd(boolean show) {
    }

    public void showVideoAd(Runnable onClose) {
        onClose.run();
    }

    public void showBannerBottom(FrameLayout container) {
    }

    public void loadDialogAd() {
    }
}
