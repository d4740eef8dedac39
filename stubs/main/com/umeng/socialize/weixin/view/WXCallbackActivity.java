// Stand-in for Umeng U-Share WeChat (com.umeng.umsdk:share-wx, not served):
// com.umeng.socialize.weixin.view.WXCallbackActivity, the activity WeChat answers to. This stand-in
// starts no WeChat request of its own, so there is nothing to hand the answer to: it closes.
// Needs a manifest entry (as .wxapi.WXEntryActivity, exported).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
