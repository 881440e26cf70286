// Stand-in for the SMS billing SDK: no SMS is sent and nothing is charged. Init answers INIT_OK
// when an app id and key were set; an order for an empty pay code fails with PAYCODE_ERROR; any
// other order answers ORDER_UNPAID, unless a test's own call to setPaid(true) has made it answer
// ORDER_OK with the pay code and a new TradeID. Every answer is posted to the main looper, so it
// arrives after the call has returned.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public class SMSPurchase {
	private static SMSPurchase instance;
	private static boolean paid;
	private String appId, appKey;

	public static SMSPurchase getInstance() {
		if (instance == null)
			instance = new SMSPurchase();
		return instance;
	}

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		int code = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
				? PurchaseCode.INIT_NO_APPINFO : PurchaseCode.INIT_OK;
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(code));
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
		int code = PurchaseCode.ORDER_UNPAID;
		HashMap<String, String> orderInfo = null;
		if (TextUtils.isEmpty(payCode)) {
			code = PurchaseCode.PAYCODE_ERROR;
		} else if (paid) {
			code = PurchaseCode.ORDER_OK;
			orderInfo = new HashMap<String, String>();
			orderInfo.put("Paycode", payCode);
			orderInfo.put("TradeID", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		}
		int answer = code;
		HashMap<String, String> info = orderInfo;
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(answer, info));
	}

	public static String getReason(int code) {
		switch (code) {
		case PurchaseCode.INIT_OK:
			return "初始化成功";
		case PurchaseCode.INIT_NO_APPINFO:
			return "初始化失败：未设置应用ID或密钥";
		case PurchaseCode.ORDER_OK:
		case PurchaseCode.ORDER_OK_TIMEOUT:
			return "订购成功";
		case PurchaseCode.ORDER_UNPAID:
			return "订购失败：未付费";
		case PurchaseCode.PAYCODE_ERROR:
			return "订购失败：计费代码为空";
		default:
			return "未知结果：" + code;
		}
	}
}
