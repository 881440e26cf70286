// Stand-in for the Alipay SDK: nothing is charged. startPurchase answers the attached listener with
// onPurchaseFailed (unpaid), unless a test's own call to setPaid(true) has made it answer
// onPurchaseSuccess; either way with the trade id, the price and a new order number, posted to the
// main looper after the call has returned.
package com.alipay.android.msp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvavan.swyt.DialogueListener;

public class Alipay {
	private static final int PURCHASE_OK = 9000;
	private static final int PURCHASE_UNPAID = 6001;
	private static boolean paid;
	private DialogueListener listener;

	public Alipay(Context context) {
	}

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void attachDialogueListener(DialogueListener listener) {
		this.listener = listener;
	}

	public void startPurchase(float price, String describe, String tradeId) {
		DialogueListener answerTo = listener;
		boolean isPaid = paid;
		String orderNo = String.valueOf(System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isPaid)
				answerTo.onPurchaseSuccess(PURCHASE_OK, tradeId, price, orderNo);
			else
				answerTo.onPurchaseFailed(PURCHASE_UNPAID, tradeId, price, orderNo);
		});
	}
}
