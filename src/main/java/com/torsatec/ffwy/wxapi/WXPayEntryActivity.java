/*
 * Handles WeChat's payment answer. A pay response with ERR_OK becomes WeChatManager.paySuccess,
 * and any other code goes to payError with its code and message. Responses of other types are
 * ignored, and the activity always finishes afterwards.
 */
package com.torsatec.ffwy.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Where WeChat answers a payment. WXEntryActivity creates the API and hands it the intent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // pay response
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WeChatManager.getInstance().paySuccess();
            } else {
                WeChatManager.getInstance().payError(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}
