/*
 * Hosts the game page in a WebView and connects it to WeChat and the ad SDK in both directions.
 * onCreate exposes a JsBridge as window.AndroidNative and loads the page. It then registers with
 * WeChat, starts the ad SDK and preloads a rewarded ad under a per-install id kept in preferences.
 * Calls from the page arrive on JsBridge, which moves each one onto the UI thread before handing
 * it to WeChatManager or TobidAd. Answers come back through the static jsEvent, which reaches the
 * page through the static instance, so an activity must have been created before jsEvent is used.
 */
package com.torsatec.ffwy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torsatec.ffwy.wxapi.WeChatManager;
import com.windmill.sdk.models.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import ad.TobidAd;
import utils.Util;

/**
 * The launcher activity: a WebView that runs the game (the JS side), which calls Java through
 * JsBridge and gets answers through jsEvent.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * Each onCreate overwrites this field, so it points at the newest activity; jsEvent throws a
     * NullPointerException if no activity has been created yet.
     */
    public static MainActivity instance;

    /**
     * Package-private, and the tests in this package read it directly.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl because a WebView exposes an added object only to pages loaded
        // afterwards; the page and AppTest.bridge both use the name AndroidNative, so it must stay
        // in step with them.
        webView.addJavascriptInterface(new JsBridge(), "AndroidNative");
        setContentView(webView);
        webView.loadUrl(getString(R.string.assets_game_url));

        WeChatManager.getInstance().regToWx(this);
        TobidAd.getInstance().initTobid(this);
        // An empty stored value counts as missing, so the first launch makes a random id and
        // stores it, and every later launch reuses that id.
        String uuid = Util.getStringForKey(this, "uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            Util.setStringForKey(this, "uuid", uuid);
        }
        TobidAd.getInstance().initAd(this, uuid);
        TobidAd.getInstance().preLoadAd();
    }

    /**
     * Hands an event and its result to the JS side's jsEvent(code, result).
     */
    public static void jsEvent(final String code, final String result) {
        // JSONObject.quote turns each value into a quoted, escaped JS string literal, so quotes or
        // line breaks in a result cannot break the call; for example, code RewardVideoAd with
        // result {"isSucess":1} becomes jsEvent("RewardVideoAd","{\"isSucess\":1}").
        final WebView view = instance.webView;
        // evaluateJavascript has to run on the UI thread, and callers may be on any thread; the
        // value the script returns is ignored (null callback).
        instance.runOnUiThread(() -> view.evaluateJavascript(
                "jsEvent(" + JSONObject.quote(code) + "," + JSONObject.quote(result) + ")", null));
    }

    // Analytics: no analytics SDK is part of the app, so these log the event.
    public void report(String event, JSONObject data) {
        Log.d(TAG, "report: " + event + " " + data);
    }

    public void onADTrace(AdInfo adInfo) {
        Log.d(TAG, "onADTrace: " + adInfo);
    }

    public void onPaySucessTrack() {
        Log.d(TAG, "onPaySucessTrack");
    }

    /**
     * Parses json and passes its code field to WeChatManager.loginWXResp; malformed JSON or a
     * missing code throws JSONException, which is only logged, and nothing reaches WeChatManager.
     */
    public void onWxloginResponse(String json) {
        try {
            WeChatManager.getInstance().loginWXResp(new JSONObject(json).getString("code"));
        } catch (JSONException e) {
            Log.e(TAG, "onWxloginResponse: " + e);
        }
    }

    /**
     * What the JS side calls, as window.AndroidNative.
     */
    public class JsBridge {
        /**
         * The WebView calls JavascriptInterface methods on a background thread, so each method
         * here posts its work with runOnUiThread and returns at once, and the answer reaches the
         * page later through jsEvent.
         */
        @JavascriptInterface
        public void playAd(final String code) {
            // setVideoId runs first so the code is in place when playAd starts; because both run
            // in one posted step, two quick calls cannot interleave between them.
            runOnUiThread(() -> {
                TobidAd.getInstance().setVideoId(code);
                TobidAd.getInstance().playAd();
            });
        }

        @JavascriptInterface
        public void loginWx() {
            runOnUiThread(() -> WeChatManager.getInstance().loginWeiXin());
        }

        @JavascriptInterface
        public void shareImage(final String json) {
            // Bad JSON is only logged here, and nothing is handed to WeChat for it.
            runOnUiThread(() -> {
                try {
                    WeChatManager.getInstance().shareImage(new JSONObject(json));
                } catch (JSONException e) {
                    Log.e(TAG, "shareImage: " + e);
                }
            });
        }

        @JavascriptInterface
        public void pay(final String orderId, final String data) {
            // orderId and the raw data string go to prepayWeixin unparsed; WeChatPayTest passes
            // the prepay fields as a JSON string in data.
            runOnUiThread(() -> WeChatManager.getInstance().prepayWeixin(orderId, data));
        }
    }
}
