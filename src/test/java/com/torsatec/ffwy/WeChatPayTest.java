/*
 * Checks both halves of WeChat pay. A pay through the bridge fails at once under Robolectric with
 * code 4 and a toast. A pay answer delivered to WXPayEntryActivity reaches the JS side either as
 * isSucceed true, with onPaySucessTrack logged, or as false with WeChat's code and message.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torsatec.ffwy.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeChatPayTest extends AppTest {

    private void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // 0 is ERR_OK and carries no message; any other code gets the message that the expected
        // JSON repeats as errMsg.
        resp.errStr = errCode == 0 ? null : "用户取消";
        answerFromWeChat(resp, WXPayEntryActivity.class);
    }

    @Test
    public void payWithoutWeChatFailsAndWeChatsPayAnswerSucceeds() throws Exception {
        bridge().pay("order-1", "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"w1\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}");
        JSONObject failed = new JSONObject(jsResult(AdCode.PayAndroid));
        assertEquals(false, failed.getBoolean("isSucceed"));
        assertEquals(4, failed.getInt("code"));
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

        payAnswer(0);
        assertEquals("{\"isSucceed\":true}", jsResult(AdCode.PayAndroid));
        assertTrue(logs("MainActivity").contains("onPaySucessTrack"));
    }

    @Test
    public void aCancelledPayAnswerFailsWithItsCode() throws Exception {
        // -2 is BaseResp.ErrCode.ERR_USER_CANCEL; the answer carries it and errStr as code and
        // errMsg.
        payAnswer(-2);
        assertEquals("{\"isSucceed\":false,\"code\":-2,\"errMsg\":\"用户取消\"}", jsResult(AdCode.PayAndroid));
    }
}
