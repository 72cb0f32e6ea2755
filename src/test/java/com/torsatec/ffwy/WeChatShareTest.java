/*
 * Checks sharing. shareImage through the bridge reaches WeChatManager, which logs and hands the
 * request to the WeChat SDK. A SendMessageToWX answer delivered to WXEntryActivity then reaches
 * the JS side as "true" for errCode 0 and "false" for -2, each with a toast that ends in the
 * response type, 2 for SendMessageToWX.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torsatec.ffwy.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeChatShareTest extends AppTest {

    private void shareAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        answerFromWeChat(resp, WXEntryActivity.class);
    }

    @Test
    public void shareHandsTheCardToWeChatAndItsAnswerReachesTheJsSide() throws Exception {
        bridge().shareImage("{\"title\":\"来玩\",\"img\":\"\",\"param\":\"uid=7\"}");
        assertTrue(logs("WeChatManager").contains("shareImage: "));
        assertFalse(logs("WeChatManager").contains("shareImage fail"));
        // Robolectric has no WeChat app, so the SDK logs a failed signature check; the test only
        // requires that the request got as far as the SDK.
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed for wechat app signature check failed"));

        shareAnswer(0);
        assertEquals("true", jsResult(AdCode.ShareImage));
        assertEquals("成功, type=2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledShareAnswersFalse() throws Exception {
        shareAnswer(-2);
        assertEquals("false", jsResult(AdCode.ShareImage));
        assertEquals("取消, type=2", ShadowToast.getTextOfLatestToast());
    }
}
