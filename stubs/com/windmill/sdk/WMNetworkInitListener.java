/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int network, Object initInstance);

    void onNetworkInitSuccess(int network);

    void onNetworkInitFailed(int network, int error, String msg);
}
