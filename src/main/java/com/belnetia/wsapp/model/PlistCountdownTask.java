/*
 * TimerTask that lowers a PlistBean's mftime by one per run. When isStop is set, it cancels its
 * Timer without changing mftime. When mftime reaches zero, it sets mftime to -1000, cancels its
 * Timer and posts PlistExpiredRunnable to the handler.
 */
package com.belnetia.wsapp.model;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class PlistCountdownTask extends TimerTask {
	public final PlistBean plistBean;
	public final Timer timer;
	public final Handler handler;

	public PlistCountdownTask(PlistBean plistBean, Timer timer, Handler handler) {
		this.plistBean = plistBean;
		this.timer = timer;
		this.handler = handler;
	}

	@Override
	public void run() {
		if ((plistBean).isStop) {
			timer.cancel();
			return;
		}
		plistBean.setMftime(plistBean.mftime - 1);
		if ((plistBean).mftime <= 0) {
			plistBean.setMftime(-1000);
			timer.cancel();
			handler.post(PlistExpiredRunnable.INSTANCE);
		}
	}

	public static void onCountdownEnd() {

	}
}
