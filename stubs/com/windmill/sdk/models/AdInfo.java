/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + "}";
    }
}
