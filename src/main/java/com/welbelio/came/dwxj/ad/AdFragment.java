package com.welbelio.came.dwxj.ad;

import com.welbelio.came.dwxj.base.BaseFragment;

/**
 * BaseFragment with the video ad.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Plays a video ad; fragmentAdClose runs when it closes, or at once when ads are disabled.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
        } else {
            AdManager.getInstance().setActivity(getActivity()).showVideoAd(this::fragmentAdClose);
        }
    }

    protected void fragmentAdClose() {
    }
}
