/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    /** Loads when the SDK was started and the placement id is not empty. */
    public void loadAd() {
        final String placementId = request.getPlacementId();
        final boolean ok = WindMillAd.sharedAds().isStarted() && placementId != null && !placementId.isEmpty();
        mainHandler.post(() -> {
            if (ok) {
                ready = true;
                listener.onVideoAdLoadSuccess(placementId);
            } else {
                listener.onVideoAdLoadError(new WindMillError(WindMillError.ERROR_LOAD, "no ad to load"), placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the loaded ad to its end: it starts, ends, rewards and closes. */
    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo adInfo = new AdInfo(request.getPlacementId());
        mainHandler.post(() -> {
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
            listener.onVideoAdClosed(adInfo);
        });
    }
}
