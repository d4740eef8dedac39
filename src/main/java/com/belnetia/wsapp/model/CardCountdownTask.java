/*
 * Lowers a card's mftime by one each time its Timer runs this task. When the card reports isStop,
 * or mftime reaches zero, the task cancels its own Timer. On reaching zero it also posts the
 * shared expiry runnable to the handler.
 */
package com.belnetia.wsapp.model;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时任务
 */
public class CardCountdownTask extends TimerTask {
	public final CardModel card;
	public final Timer timer;
	public final Handler handler;

	public CardCountdownTask(CardModel card, Timer timer, Handler handler) {
		this.card = card;
		this.timer = timer;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (card.isStop) {
			timer.cancel();
			return;
		}

		card.mftime--;
		if (card.mftime <= 0) {
			card.mftime = -1000;
			// 终止定时器
			timer.cancel();
			handler.post(CardExpiredRunnable.INSTANCE);
		}
	}

	/**
	 * 倒计时结结束调用
	 */
	public static void onCountdownEnd() {
	}
}
