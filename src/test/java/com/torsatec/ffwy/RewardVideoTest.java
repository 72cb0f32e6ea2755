/*
 * Drives rewarded-video play through the JS bridge and checks the JS answer, TobidAdActivity's log
 * lines and the reports MainActivity logs. The launch in AppTest has already started the SDK and
 * preloaded one ad, so a normal play shows that ad, and a second LOADED line shows that the next
 * ad was loaded. The other cases change the SDK state first: a restart with an empty app id so
 * that loads fail, or WMRewardAd's switches that make the next show fail or refuse the reward.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.reward.WMRewardAd;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import ad.TobidAd;

public class RewardVideoTest extends AppTest {
    /**
     * Logged by TobidAd when a show starts; tests count it to tell whether an ad was shown.
     */
    private static final String SHOWN = "showRewardVideoAd: 开始展示广告";

    @Test
    public void playAdShowsTheAdRewardsReportsAndPreloadsTheNext() throws Exception {
        bridge().playAd("10001");
        idle();
        assertEquals("{\"isSucess\":1}", jsResult(AdCode.RewardVideoAd));
        assertEquals(1, Collections.frequency(logs("TobidAdActivity"), SHOWN));
        // One LOADED comes from the preload at launch and one from the reload that follows the
        // play, which makes two.
        assertEquals(2, Collections.frequency(logs("TobidAdActivity"), LOADED));
        List<String> main = logs("MainActivity");
        int show = main.indexOf("report: ad_show {\"ad_type\":\"10001\",\"ad_position_type\":\"双倍收益\",\"ad_position\":\"双倍收益\"}");
        int end = main.indexOf("report: ad_show_end {\"ad_type\":\"10001\",\"ad_position_type\":\"双倍收益\",\"ad_position\":\"双倍收益\",\"result\":\"success\"}");
        // The ad_show report must come before the ad_show_end report, which is checked by
        // comparing their indices in the log list.
        assertTrue(main.toString(), show >= 0 && end > show);
    }

    @Test
    public void aLoadErrorStillAnswersTheJsSide() throws Exception {
        // Restarting with an empty app id leaves WindMillAd marked not started, so the preLoadAd
        // that follows fails and playAd finds no ready ad.
        WindMillAd.sharedAds().startWithAppId(activity, "", new WindMillAd.WindMillAdInitListener() {
            public void onInitSuccess() {
            }

            public void onInitFailed(int errorCode, String errorMsg) {
            }
        });
        TobidAd.getInstance().preLoadAd();
        bridge().playAd("10001");
        idle();
        assertEquals("{\"isSucess\":0}", jsResult(AdCode.RewardVideoAd));
        assertFalse(logs("TobidAdActivity").contains(SHOWN));
    }

    @Test
    public void anUnknownCodeIsNotReportedButStillRewards() throws Exception {
        // 99999 is a code with no report entry: no report line appears, but onADTrace still logs
        // and the reward is still answered with 1.
        bridge().playAd("99999");
        idle();
        assertEquals("{\"isSucess\":1}", jsResult(AdCode.RewardVideoAd));
        assertTrue(logs("MainActivity").stream().noneMatch(msg -> msg.startsWith("report:")));
        assertTrue(logs("MainActivity").stream().anyMatch(msg -> msg.startsWith("onADTrace:")));
    }

    @Test
    public void aRewardTheSdkRefusesIsNotGranted() throws Exception {
        // The next show then delivers WMRewardInfo(false), which must give 0 and no ad_show_end
        // report.
        WMRewardAd.refuseNextReward = true;
        bridge().playAd("10001");
        idle();
        assertEquals("{\"isSucess\":0}", jsResult(AdCode.RewardVideoAd));
        assertTrue(logs("MainActivity").stream().noneMatch(msg -> msg.startsWith("report: ad_show_end")));
    }

    @Test
    public void aFailedPlayIsAnsweredAndReloadedAndAnExpiredAdIsLoadedAgain() throws Exception {
        // The next show then calls onVideoAdPlayError instead of playing, which must still answer
        // 0 and reload, giving the second LOADED.
        WMRewardAd.failNextPlay = true;
        bridge().playAd("10001");
        idle();
        assertEquals("{\"isSucess\":0}", jsResult(AdCode.RewardVideoAd));
        assertEquals(2, Collections.frequency(logs("TobidAdActivity"), LOADED));
        // Advancing the looper clock by an hour passes WMRewardAd's 30-minute expiry, so the
        // reloaded ad is no longer ready; the second play still succeeds only if playAd loads a
        // fresh ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        bridge().playAd("10001");
        idle();
        assertEquals("{\"isSucess\":1}", jsResult(AdCode.RewardVideoAd));
    }
}
