/*
 * Activity whose WeChat callback handling comes wholly from its Umeng base class.
 */
package com.belnetia.wsapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
