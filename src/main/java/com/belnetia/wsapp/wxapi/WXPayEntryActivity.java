/*
 * Receives WeChat callbacks: on create and on each new intent, the intent goes to a WeChat API
 * instance, which calls back onReq or onResp. Pay responses send event 100 with their error code
 * over the app event bus and close the activity; other responses are only logged.
 */
package com.belnetia.wsapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnetia.pluginbase.face.ALog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.events.EventBus;
import app.events.FunctionEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public final String failureValue = "failure";
	public final String successValue = "success";
	public final String noPayValue = "nopay";

	private IWXAPI api;

	private String statusText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once here and reused by onNewIntent, which relies on onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent instead of the launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		ALog.d("WXPayEntryActivity", req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			System.err.println("baseResp.errCode===" + resp.errCode);
			int errCode_int = resp.errCode;
			// Event type 100 carries the payment result code
			EventBus.getInstance().sendEvent(
					new FunctionEvent(100,
							errCode_int));
			this.finish();
		}
		// Runs for every response, pay results included, since finish() does not return early.
		ALog.d("WXPayEntryActivity", resp.errCode + resp.errStr);
	}

}
