/*
 * Wraps the WeChat SDK for login, mini-program sharing and payment, and reports each outcome to
 * the page through MainActivity.jsEvent. regToWx has to run first, because it stores the Activity
 * and creates the registered api handle that every other method uses. Login first checks the
 * tokens cached through Util: if both access_token and openid are present, it fetches the user
 * profile directly. Otherwise it sends an authorization request, and the resulting code is
 * expected to go through loginWXResp, which obtains and caches the tokens. Profile fields are
 * written into the shared LoginUserInfo object, and loginSuccess serializes that object as the
 * LoginWx payload.
 */
package com.torsatec.ffwy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torsatec.ffwy.AdCode;
import com.torsatec.ffwy.MainActivity;
import com.torsatec.ffwy.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.LoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import utils.InvokeListener;
import utils.JsonUtil;
import utils.Util;

public class WeChatManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String TAG = "WeChatManager";
    /**
     * Created on the first getInstance call and shared by all callers, including WXEntryActivity's
     * error path.
     */
    private static WeChatManager sInstance;
    /**
     * The Activity given to regToWx. It serves as the context for token storage, HTTP calls and
     * toasts.
     */
    private Activity _context;
    private IWXAPI api;
    private String orderId;

    public static WeChatManager getInstance() {
        if (sInstance == null) {
            synchronized (WeChatManager.class) {
                if (sInstance == null) {
                    sInstance = new WeChatManager();
                }
            }
        }
        return sInstance;
    }

    private WeChatManager() {
    }

    public void regToWx(Context context) {
        Log.d(TAG, "regToWx: 初始化微信");
        // The cast requires an Activity; any other Context type throws ClassCastException here.
        this._context = (Activity) context;
        this.api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        this.api.registerApp(APP_ID);
    }

    public void loginWeiXin() {
        // Each lookup defaults to an empty string, so a key that was never stored is handled the
        // same way as one stored empty.
        String access_token = Util.getStringForKey(this._context, "access_token", "");
        String refresh_token = Util.getStringForKey(this._context, "refresh_token", "");
        String openid = Util.getStringForKey(this._context, "openid", "");
        Log.d(TAG, "登录信息access_token:" + !access_token.equals("") + "refresh_token:" + !refresh_token.equals("") + "openid:" + openid);
        // a stored token lets the user info be fetched without a new authorization
        if (!access_token.equals("") && !openid.equals("")) {
            Req_UserInfo(access_token, openid);
            Log.d(TAG, "非:");
        } else if (isWXAppInstalled()) {
            loginWX();
            Log.d(TAG, "正常登录:");
        } else {
            Log.d(TAG, "没有安装微信！");
            loginError(0, "没有安装微信！");
        }
    }

    public boolean isWXAppInstalled() {
        return this.api.isWXAppInstalled();
    }

    private void loginWX() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what permits the later sns/userinfo request. The state
        // value is a fixed string and is never checked on return.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        this.api.sendReq(req);
    }

    public void loginWXResp(String code) {
        Log.d(TAG, "loginWXResp: ");
        // Trades the authorization code for tokens. A failed exchange returns JSON containing
        // errcode, which is the only failure signal tested below.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", APP_ID, AppSecret, code);
        Util.invokeAsync(this._context, url, new InvokeListener() {
            @Override
            public void onSuccess(String rsp) {
                Log.d(WeChatManager.TAG, "loginWXResp结果");
                try {
                    JSONObject loginwx_token = new JSONObject(rsp);
                    Log.d(WeChatManager.TAG, "认证失败:" + loginwx_token.has("errcode"));
                    if (!loginwx_token.has("errcode")) {
                        String access_token = loginwx_token.getString("access_token");
                        String refresh_token = loginwx_token.getString("refresh_token");
                        String openid = loginwx_token.getString("openid");
                        // Tokens are cached before the profile request, so the next loginWeiXin
                        // can skip authorization and go straight to Req_UserInfo.
                        Util.setStringForKey(WeChatManager.this._context, "access_token", access_token);
                        Util.setStringForKey(WeChatManager.this._context, "refresh_token", refresh_token);
                        Util.setStringForKey(WeChatManager.this._context, "openid", openid);
                        WeChatManager.this.Req_UserInfo(access_token, openid);
                        return;
                    }
                    // Every failure in the exchange (errcode present, unparsable or missing
                    // fields, HTTP failure or exception) is reported as code 1 with the same
                    // message.
                    WeChatManager.this.loginError(1, "验证登录失败");
                } catch (JSONException e) {
                    Log.d(WeChatManager.TAG, e.toString());
                    Log.d(WeChatManager.TAG, "容错失败:");
                    WeChatManager.this.loginError(1, "验证登录失败");
                }
            }

            @Override
            public void onFailure() {
                Log.e(WeChatManager.TAG, "loginWXResp onFailure");
                WeChatManager.this.loginError(1, "验证登录失败");
            }

            @Override
            public void onError(Exception e) {
                Log.e(WeChatManager.TAG, "loginWXResp onError" + e.toString());
                WeChatManager.this.loginError(1, "验证登录失败");
            }
        });
    }

    private void Req_UserInfo(String access_token, String openid) {
        // openid and access token are stored on LoginUserInfo before the request, so the payload
        // serialized by loginSuccess includes them.
        LoginUserInfo.getLoginUserInfo().h5game_openid = openid;
        LoginUserInfo.getLoginUserInfo().h5sdk_sessionid = access_token;
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        Util.invokeAsync(this._context, url, new InvokeListener() {
            @Override
            public void onSuccess(String rsp) {
                Log.d(WeChatManager.TAG, rsp);
                try {
                    JSONObject json = new JSONObject(rsp);
                    // an error here usually means the stored token is no longer valid
                    if (json.has("errcode")) {
                        // An errcode starts a fresh authorization instead of reporting an error.
                        // The cached tokens stay in storage until loginWXResp overwrites them, so
                        // every login takes this path until then.
                        WeChatManager.this.loginWX();
                    } else {
                        LoginUserInfo.getLoginUserInfo().nickName = json.getString("nickname");
                        // sex is read as an int. If it or any other field is missing, getString or
                        // getInt throws, and the catch reports login error 1.
                        LoginUserInfo.getLoginUserInfo().gender = json.getInt("sex");
                        LoginUserInfo.getLoginUserInfo().province = json.getString("province");
                        LoginUserInfo.getLoginUserInfo().city = json.getString("city");
                        LoginUserInfo.getLoginUserInfo().country = json.getString("country");
                        LoginUserInfo.getLoginUserInfo().avatarUrl = json.getString("headimgurl");
                        WeChatManager.this.loginSuccess();
                        Log.d(WeChatManager.TAG, "微信登录oppoid:" + LoginUserInfo.getLoginUserInfo().h5game_openid);
                    }
                } catch (JSONException e) {
                    Log.d(WeChatManager.TAG, e.toString());
                    WeChatManager.this.loginError(1, "验证登录失败");
                }
            }

            @Override
            public void onFailure() {
                Log.d(WeChatManager.TAG, "Req_UserInfo onFailure");
                WeChatManager.this.loginError(1, "验证登录失败");
            }

            @Override
            public void onError(Exception e) {
                Log.d(WeChatManager.TAG, "Req_UserInfo onError" + e.toString());
                WeChatManager.this.loginError(1, "验证登录失败");
            }
        });
    }

    private void loginSuccess() {
        Log.d(TAG, "loginSuccess: ");
        // JsonUtil serializes the whole LoginUserInfo, so the page receives openid, session id and
        // profile fields in one object.
        String jsonStr = JsonUtil.toJson(LoginUserInfo.getLoginUserInfo());
        MainActivity.jsEvent(AdCode.LoginWx, jsonStr);
    }

    void loginError(int code, String errMsg) {
        Log.d(TAG, "loginError: ");
        // The payload is built as text. For example, code 1 produces {"code":
        // 1,"errMsg":"<message>"}.
        MainActivity.jsEvent(AdCode.LoginWx, "{\"code\": " + code + ",\"errMsg\":\"" + errMsg + "\"}");
    }

    public void shareImage(JSONObject param) {
        try {
            Log.d(TAG, "shareImage: ");
            String txt = param.getString("title");
            param.getString("img");
            String shareParam = param.getString("param");
            Resources res = MainActivity.instance.getResources();
            // The thumbnail always comes from the bundled share_game_001 drawable scaled to
            // 120x150. The img field is read only to require that it exists.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.share_game_001), 120, 150, true);
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "www.baidu.com";
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            // The page's param value is appended to the mini-program path as shareQuety, so the
            // opened page can read it back.
            miniProgramObj.path = "?shareQuety=" + shareParam;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "奇光精灵";
            msg.description = txt;
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id and separates
            // consecutive requests.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends the card to a chat rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            this.api.sendReq(req);
        } catch (Exception e) {
            Log.d(TAG, "shareImage fail");
            e.printStackTrace();
        }
    }

    public void prepayWeixin(String orderId, String data) {
        this.orderId = orderId;
        // The install check runs first, so code 4 (app missing) stays distinct from code 5 (bad
        // payment data).
        if (!isWXAppInstalled()) {
            Toast.makeText(this._context, "没有安装微信", Toast.LENGTH_SHORT).show();
            payError(4, "没有安装微信");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // data is expected to hold the prepay fields. A retcode key marks an error response
            // instead, and its retmsg is logged.
            if (!jsonObject.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
                // sendReq only starts the payment; this method reports no success itself.
                this.api.sendReq(req);
            } else {
                Log.d("PAY_GET_TOKEN", jsonObject.getString("retmsg"));
                payError(5, "支付数据错误！");
            }
        } catch (Exception e) {
            Log.e("TASK_GET_TOKEN", e.getMessage());
            payError(5, "支付数据错误！");
        }
    }

    public void paySuccess() {
        Log.d(TAG, "paySuccess: ");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isSucceed", true);
        MainActivity.jsEvent(AdCode.PayAndroid, jsonObject.toString());
        // The page event is sent before MainActivity records the payment through onPaySucessTrack.
        MainActivity.instance.onPaySucessTrack();
    }

    public void payError(int code, String errMsg) {
        Log.d(TAG, "payError: " + code);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isSucceed", false);
        // Error payloads look like {"isSucceed":false,"code":4,"errMsg":"<message>"}, matching the
        // isSucceed field of paySuccess.
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("errMsg", errMsg);
        MainActivity.jsEvent(AdCode.PayAndroid, jsonObject.toString());
    }
}
