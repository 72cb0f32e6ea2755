/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WindMillAd {
    private static WindMillAd sharedAds;
    private boolean started;

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int errorCode, String errorMsg);
    }

    public static synchronized WindMillAd sharedAds() {
        if (sharedAds == null) {
            sharedAds = new WindMillAd();
        }
        return sharedAds;
    }

    /**
     * These setters keep nothing in this stub, so the flags and the network init listener have no
     * effect; the SDK keeps them and acts on them.
     */
    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setSupportMultiProcess(boolean support) {
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }

    /** Succeeds for a non-empty app id; until then no ad loads. */
    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        started = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onInitSuccess();
            } else {
                listener.onInitFailed(WindMillError.ERROR_INIT, "app id is empty");
            }
        });
    }

    public boolean isStarted() {
        return started;
    }
}
