/*
 * One shared Runnable instance; a Handler running it calls PlistCountdownTask.onCountdownEnd.
 */
package com.belnetia.wsapp.model;

/**
 * 倒计时结束的 Runnable
 */
public final class PlistExpiredRunnable implements Runnable {
	public static final PlistExpiredRunnable INSTANCE = new PlistExpiredRunnable();

	private PlistExpiredRunnable() {
	}

	@Override
	public final void run() {
		PlistCountdownTask.onCountdownEnd();
	}
}
