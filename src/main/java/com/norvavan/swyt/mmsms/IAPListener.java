/*
 * Receives the SMS purchase SDK's callbacks. The init result is forwarded to IAPHandler as an
 * INIT_FINISH message. The billing result is turned into an order status and reported through
 * MainMMSMS.MMOrderResult, and then the progress dialog is closed.
 */
package com.norvavan.swyt.mmsms;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private Context context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = context;
		this.iapHandler = iapHandler;
	}

	/**
	 * <p>
	 * 初始化结束，将初始化结果发给 handler。
	 * 
	 * @param code
	 *            初始化返回码
	 */
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// The init result goes to the handler as message INIT_FINISH, with the readable reason text
		// as obj.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		msg.obj = result;

		msg.sendToTarget();
	}

	/**
	 * 
	 * <p>
	 * 购买内容结束。
	 * 
	 * @param code
	 *            返回码
	 * @param orderInfo
	 *            orderInfo.get("Paycode"); 返回计费代码
	 * 
	 *            orderInfo.get("TradeID"); 返回TradeID
	 */
	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		// "DELIVRD" is the status reported on success; any failing code replaces it with its own
		// decimal text.
		String Status = "DELIVRD";
		iapHandler.obtainMessage(10001);
		String tradeID = null;

		// Both ORDER_OK and ORDER_OK_TIMEOUT count as success, so both keep the "DELIVRD" status.
		if (code == PurchaseCode.ORDER_OK
				|| code == PurchaseCode.ORDER_OK_TIMEOUT) {
			if (orderInfo != null) {
				// 此次订购的计费代码
				String paycode = (String) orderInfo.get("Paycode");

				// A null or whitespace-only paycode is left out of the printed result.
				if (null != paycode && paycode.trim().length() != 0) {
					result = result + ",Paycode:" + paycode;
				}

				// tradeID stays null when the order fails or orderInfo is null, and it is passed
				// on as null.
				tradeID = (String) orderInfo.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					result = result + ",tradeid:" + tradeID;
				}
			}
		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);
			// For example, a failing code of 401 is reported as OrderStatus "401".
			Status = String.valueOf(code);
		}
		// The empty first argument makes MMOrderResult fall back to the trade ID stored by
		// MMOrder, while the SDK's own TradeID is sent as OrderID, with order type "1".
		MainMMSMS.MMOrderResult("", tradeID, "1", Status);
		MainMMSMS.dismissProgressDialog();
		// The result text is only printed; the callback receives Status instead.
		System.out.println(result);

	}

}
