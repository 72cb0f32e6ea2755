package com.torsatec.ffwy.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Where WeChat answers a payment. WXEntryActivity creates the API and hands it the intent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp resp) {
        // type 5: pay response
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                WeChatManager.getInstance().paySuccess();
            } else {
                WeChatManager.getInstance().payError(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}
