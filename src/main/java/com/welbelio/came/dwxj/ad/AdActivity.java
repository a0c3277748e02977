package com.welbelio.came.dwxj.ad;

import android.widget.FrameLayout;

import com.welbelio.came.dwxj.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseActivity with ads. It also unregisters EventBus on destroy.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * Plays a video ad; adCloseCallBack runs when it closes, or at once when ads are disabled.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
        } else {
            AdManager.getInstance().setActivity(this).showVideoAd(this::adCloseCallBack);
        }
    }

    protected void adCloseCallBack() {
    }

    protected void loadDialogAd() {
        if (AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).loadDialogAd();
    }

    protected void showBannerAd(FrameLayout container) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).showBannerBottom(container);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
