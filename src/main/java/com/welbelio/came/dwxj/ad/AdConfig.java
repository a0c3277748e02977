package com.welbelio.came.dwxj.ad;

public class AdConfig {
    /**
     * True skips every ad: showVideoAd then goes straight to the close callback.
     */
    public static boolean adDisable = false;
}
