/*
 * Runs WeChat sign-in end to end against a WeChatApiServer that is started once on port 443 for
 * the whole class. A sign-in answer is delivered to WXEntryActivity, the app exchanges the code
 * with that server, and the user JSON reaches the JS side. The tests check that the kept openid
 * and access_token let a later loginWx sign in without WeChat. They also check the codes the JS
 * side gets: 0 with nothing kept, 1 when the server refuses or cannot be reached, and WeChat's own
 * code when the user cancels.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torsatec.ffwy.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import standin.WeChatApiServer;
import utils.Util;

// The JDK's TLS reaches the stand-in; Conscrypt, which Robolectric installs, fails on its keys.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeChatLoginTest extends AppTest {
    /**
     * Static, so one server and its issued tokens serve every test in the class until it is
     * stopped.
     */
    private static WeChatApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new WeChatApiServer();
        api.start(443);
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    /**
     * Builds the SendAuth.Resp that WeChat returns after sign-in and delivers it to
     * WXEntryActivity.
     */
    private void signInAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        answerFromWeChat(resp, WXEntryActivity.class);
    }

    @Test
    public void weChatsAnswerSignsInAndTheKeptTokensSignInNextTime() throws Exception {
        signInAnswer(BaseResp.ErrCode.ERR_OK, "code-1");
        JSONObject user = new JSONObject(jsResult(AdCode.LoginWx));
        String openid = Util.getStringForKey(activity, "openid", "");
        // The expected values follow from the server. For an openid starting o3fa09c, the nickName
        // is user_3fa09c (characters 1 to 6), the gender is digit 3 mod 2 plus 1, which is 2, and
        // the avatar URL ends with the openid.
        assertEquals(openid, user.getString("h5game_openid"));
        assertEquals(Util.getStringForKey(activity, "access_token", ""), user.getString("h5sdk_sessionid"));
        assertEquals("user_" + openid.substring(1, 7), user.getString("nickName"));
        assertTrue(user.getInt("gender") == 1 || user.getInt("gender") == 2);
        assertEquals("Guangdong/Shenzhen/CN", user.getString("province") + "/" + user.getString("city") + "/" + user.getString("country"));
        assertTrue(user.getString("avatarUrl").endsWith(openid));

        // A fresh activity with no WeChat answer: loginWx must sign in from the kept tokens and
        // give exactly the same user JSON.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge().loginWx();
        assertEquals(user.toString(), new JSONObject(jsResult(AdCode.LoginWx)).toString());
    }

    @Test
    public void withoutKeptTokensOrWeChatSignInFails() throws Exception {
        bridge().loginWx();
        // With no kept tokens and no answer from WeChat, the answer's code is 0.
        assertEquals(0, new JSONObject(jsResult(AdCode.LoginWx)).getInt("code"));
    }

    @Test
    public void aCodeTheApiRefusesFailsSignIn() throws Exception {
        // The server refuses an empty code (errcode 41008), and the JS side sees this as code 1.
        signInAnswer(BaseResp.ErrCode.ERR_OK, "");
        assertEquals(1, new JSONObject(jsResult(AdCode.LoginWx)).getInt("code"));
    }

    @Test
    public void aCancelledSignInAnswersWithAnError() throws Exception {
        signInAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // The cancel code passes through unchanged as the answer's code.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, new JSONObject(jsResult(AdCode.LoginWx)).getInt("code"));
    }

    @Test
    public void withTheApiDownSignInAnswersWithAnError() throws Exception {
        // With the server stopped, both the code exchange and the kept-token sign-in fail to
        // connect and answer 1. The finally block starts a new server so the rest of the class has
        // one again.
        api.stop();
        try {
            signInAnswer(BaseResp.ErrCode.ERR_OK, "code-2");
            assertEquals(1, new JSONObject(jsResult(AdCode.LoginWx)).getInt("code"));
            // Tokens are written directly so that the next launch takes the kept-token path.
            Util.setStringForKey(activity, "access_token", "kept-token");
            Util.setStringForKey(activity, "openid", "kept-openid");
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            bridge().loginWx();
            assertEquals(1, new JSONObject(jsResult(AdCode.LoginWx)).getInt("code"));
        } finally {
            startApi();
        }
    }
}
