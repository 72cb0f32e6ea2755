/*
 * Serves as the base for the app's Robolectric tests. Before each test it takes MainActivity
 * through its lifecycle and runs the main looper dry; subclasses then drive the app through the JS
 * bridge or through WeChat answers. jsResult turns the last script the WebView evaluated back into
 * the two jsEvent arguments. answerFromWeChat sends a response through the WeChat SDK's own sender
 * and starts the entry activity with the intent it produces. logs returns what ShadowLog caught
 * under a tag, which tests use as evidence of SDK behaviour.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.torsatec.ffwy.wxapi.WeChatManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Launches MainActivity as Android does, and plays the JS side and WeChat. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** What TobidAd logs when an ad has loaded. */
    protected static final String LOADED = "onVideoAdLoadSuccess:激励视频广告缓存加载成功,可以播放 ";
    /**
     * Subclasses may replace this with a newer activity, and bridge and jsResult then use the new
     * one.
     */
    protected MainActivity activity;

    @Before
    public void launch() {
        // setup runs create, start and resume, so onCreate has loaded the page and started the ad
        // SDK; idle then delivers the callbacks the SDK posted, such as init and the first
        // preload.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every task that is due now on the paused main looper; delayed tasks wait until a test
     * advances the clock, as idleFor does.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity.JsBridge bridge() {
        // Returns the very object registered as AndroidNative, that is, the JsBridge the page
        // would call; its methods only post to the main looper, so the caller has to idle before
        // expecting effects.
        return (MainActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidNative");
    }

    /** The result of the last JS event, which must be for code; waits for it up to 10 s. */
    protected String jsResult(String code) throws Exception {
        // Polls up to 500 times at 20 ms, idling each time, because HTTP answers are posted from
        // worker threads some time later. The loop stops as soon as any script exists, so a second
        // call in the same test sees a new answer only if it was already evaluated;
        // answerFromWeChat idles first to ensure that.
        for (int i = 0; i < 500 && shadowOf(activity.webView).getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("jsEvent(") && js.endsWith(")"));
        // Wrapping the argument list in brackets makes it a JSON array: jsEvent("LoginWx","{...}")
        // becomes ["LoginWx","{...}"], whose second element is the result string with its escaping
        // undone.
        JSONArray args = new JSONArray("[" + js.substring("jsEvent(".length(), js.length() - 1) + "]");
        assertTrue(js, args.getString(0).equals(code));
        return args.getString(1);
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Delivers WeChat's answer to the app's entry activity, as the SDK's sender builds it. */
    protected void answerFromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + WeChatManager.APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(activity, args));
        // Under Robolectric, startActivity only records the intent, and getNextStartedActivity
        // picks it up here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building the entry activity with that intent and running setup makes its onCreate handle
        // the response (onResp for a pay answer); idle then delivers whatever it posted.
        Robolectric.buildActivity(entry, intent).setup();
        idle();
    }
}
