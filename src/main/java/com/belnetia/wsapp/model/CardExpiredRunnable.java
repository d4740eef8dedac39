/*
 * A single shared Runnable that calls CardCountdownTask.onCountdownEnd when a Handler runs it.
 */
package com.belnetia.wsapp.model;

/**
 * 倒计时结束的 Runnable
 */
public final class CardExpiredRunnable implements Runnable {
	public static final CardExpiredRunnable INSTANCE = new CardExpiredRunnable();

	private CardExpiredRunnable() {
	}

	@Override
	public final void run() {
		CardCountdownTask.onCountdownEnd();
	}
}
