/*
 * Receives callbacks from the WeChat app and turns them into game events. onCreate and onNewIntent
 * hand the launching intent to the SDK, which calls back onReq or onResp on this activity. A
 * successful authorization passes the returned code to MainActivity, and a failed one is reported
 * through WeChatManager. Share results reach the page as an AdCode.ShareImage event carrying
 * "true" or "false". The activity finishes itself after every callback and keeps no state apart
 * from its api handle.
 */
package com.torsatec.ffwy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torsatec.ffwy.AdCode;
import com.torsatec.ffwy.MainActivity;
import com.torsatec.ffwy.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "WXEntryActivity onCreate: ");
        // A separate api handle is created here with the same APP_ID as WeChatManager, because
        // this activity is started on its own by WeChat; passing true asks the SDK to check
        // signatures.
        this.api = WXAPIFactory.createWXAPI(this, WeChatManager.APP_ID, true);
        try {
            Intent intent = getIntent();
            // handleIntent dispatches to onReq or onResp, and only those callbacks call finish. If
            // it throws first, the exception is only printed.
            this.api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the callback currently being handled
        // when the activity instance is reused.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are not processed, so the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("==============》》》微信   resp.getType: " + resp.getType() + "    resp.errCode: " + resp.errCode);
        // login authorization response
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The message starts as the unknown error, so an errCode that matches no branch below
            // still produces readable text.
            int result = R.string.errcode_unknown;
            if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                result = R.string.errcode_unsupported;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                result = R.string.errcode_deny;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = R.string.errcode_cancel;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = R.string.errcode_success;
                // On ERR_OK the response is a SendAuth.Resp holding the one-time authorization
                // code. It is wrapped as {"code": ...} for MainActivity.
                String code = ((SendAuth.Resp) resp).code;
                System.out.println("====》》》：获取微信code  " + code);
                try {
                    JSONObject js = new JSONObject();
                    js.put("code", code);
                    MainActivity.instance.onWxloginResponse(js.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every outcome except ERR_OK goes to the page as a LoginWx error with the raw
            // errCode. For example, a user cancel sends ERR_USER_CANCEL together with the
            // errcode_cancel text.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                WeChatManager.getInstance().loginError(resp.errCode, getString(result));
            }
        // share message response
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            int result = R.string.errcode_unknown;
            // Only ERR_OK reports "true". ERR_AUTH_DENIED has no branch here, so it falls to the
            // final else and reports "false" with the unknown-error text.
            if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                result = R.string.errcode_unsupported;
                MainActivity.jsEvent(AdCode.ShareImage, "false");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = R.string.errcode_cancel;
                MainActivity.jsEvent(AdCode.ShareImage, "false");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = R.string.errcode_success;
                MainActivity.jsEvent(AdCode.ShareImage, "true");
            } else {
                MainActivity.jsEvent(AdCode.ShareImage, "false");
            }
            // The toast is shown for every share outcome, after the page event.
            Toast.makeText(this, getString(result) + ", type=" + resp.getType(), Toast.LENGTH_SHORT).show();
        }
        // Reached for every response type, including types that are neither authorization nor
        // share, so the activity never stays open after a response.
        finish();
    }
}
