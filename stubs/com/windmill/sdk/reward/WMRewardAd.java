/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    /** How long a loaded ad stays ready to show. */
    private static final long EXPIRY_MS = 30 * 60 * 1000;
    /** A test sets these for the next show: playback fails, or the server check refuses the reward. */
    public static boolean failNextPlay, refuseNextReward;
    private final WMRewardAdRequest request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;
    private long loadedAt;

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
                loadedAt = SystemClock.uptimeMillis();
                listener.onVideoAdLoadSuccess(placementId);
            } else {
                listener.onVideoAdLoadError(new WindMillError(WindMillError.ERROR_LOAD, "no ad to load"), placementId);
            }
        });
    }

    public boolean isReady() {
        return ready && SystemClock.uptimeMillis() - loadedAt < EXPIRY_MS;
    }

    /** Plays the loaded ad to its end: it starts, ends, rewards and closes; or it fails to play. */
    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo adInfo = new AdInfo(request.getPlacementId());
        final boolean fail = failNextPlay, reward = !refuseNextReward;
        failNextPlay = refuseNextReward = false;
        // In this stub all callbacks run back to back in one main-thread post and no screen is
        // shown; the SDK shows a full-screen video and calls back as it plays and is closed.
        mainHandler.post(() -> {
            if (fail) {
                listener.onVideoAdPlayError(new WindMillError(WindMillError.ERROR_PLAY, "play failed"), request.getPlacementId());
                return;
            }
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(reward));
            listener.onVideoAdClosed(adInfo);
        });
    }
}
