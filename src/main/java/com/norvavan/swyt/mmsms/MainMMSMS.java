/*
 * Wraps the SMS purchase SDK for one product purchase at a time. The constructor stores the app
 * ID, app key and callback in static fields, loads the paycode table, and initialises the SDK with
 * an IAPListener. MMOrder looks up the paycode for a fee and good type, starts the order, and
 * records the fee, type, paycode and a new trade ID in static fields. When the SDK reports
 * billing, IAPListener calls the static MMOrderResult, which rebuilds the result from those
 * fields. A constructor call must therefore come before both of them, and each MMOrder overwrites
 * the previous order's values.
 */
package com.norvavan.swyt.mmsms;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvavan.swyt.OrderCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mm.sms.purchasesdk.SMSPurchase;

public class MainMMSMS {
	private static final String TAG = "MianMM";
	private Context context;
	private static String MM_APPID;
	private static String MM_APPKEY;
	private static String MM_FEE;
	private static String MM_GOOD_TYPE;
	private static String MM_GOOD_PAYCODE;
	private static PayCodeXML PayCode;
	private IAPListener mListener = null;
	private static ProgressDialog mProgressDialog = null;
	private static SMSPurchase purchase;
	private static final int MM_PRODUCT_NUM = 1;
	private static String TradeID = null;
	private static OrderCallBack callBack;

	/**
	 * The constructor writes static fields through this, which is why the static-access warning is
	 * suppressed.
	 */
	@SuppressWarnings("static-access")
	public MainMMSMS(Context MainContext, String APPID, String APPKEY,
			OrderCallBack mmcallBack) {
		this.context = MainContext;
		// These fields are static so the static MMOrderResult can read them, and a second instance
		// replaces the first one's values.
		this.MM_APPID = APPID;
		this.MM_APPKEY = APPKEY;
		this.callBack = mmcallBack;
		this.PayCode = new PayCodeXML(context, "CMCC_MM");
		Log.i(TAG, "MainMMSMS created");
		InitMM();
	}

	private void InitMM() {
		// mListener is only set inside this block, so the SDK setup runs once per instance.
		if (mListener == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候...");
			IAPHandler iapHandler = new IAPHandler(context);
			mListener = new IAPListener(context, iapHandler);
			purchase = SMSPurchase.getInstance();
			try {
				// If setAppInfo throws, the error is printed and smsInit is still attempted.
				purchase.setAppInfo(MM_APPID, MM_APPKEY);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				purchase.smsInit(context, mListener);
			} catch (Exception e) {

				e.printStackTrace();
				// If smsInit throws, the method returns early and skips the completion log.
				return;
			}
			Log.i(TAG, "InitMM  end .....");
		}
	}

	/**
	 * This does nothing when the dialog is null or not showing, so IAPListener can call it
	 * unconditionally.
	 */
	public static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void SetCallback(OrderCallBack mmcallBack) {
		callBack = mmcallBack;
	}

	public Map<String, String> MMOrder(String Fee, String GoodType) {
		// When the table has no entry for this fee and type, GetPayCode returns "", and that value
		// is passed to smsOrder.
		MM_GOOD_PAYCODE = PayCode.GetPayCode(Fee, GoodType);
		MM_GOOD_TYPE = GoodType;
		MM_FEE = Fee;
		String tradeid = null;
		// 调用短代接口发起订购
		try {

			purchase.smsOrder(context, MM_GOOD_PAYCODE, mListener, "test");
			// The trade ID is made only after smsOrder returns normally. It is a random UUID with
			// its dashes removed, which leaves 32 hex characters.
			tradeid = UUID.randomUUID().toString();
			tradeid = tradeid.replace("-", "");
			TradeID = tradeid;
		} catch (Exception e) {

			// When smsOrder throws, the map's TradeID is null and the static TradeID keeps the
			// previous order's value.
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("TradeID", tradeid);
		map.put("PayCode", MM_GOOD_PAYCODE);
		// GoodNumber here is always "1", while MMOrderResult reads it from the paycode table
		// instead.
		map.put("GoodNumber", String.valueOf(MM_PRODUCT_NUM));
		map.put("Fee", MM_FEE);
		map.put("GoodType", MM_GOOD_TYPE);

		return map;
	}

	public static void MMOrderResult(String tradeID, String orderID,
			String ordertype, String Status) {
		// An empty or null tradeID, such as the "" sent by IAPListener, selects the TradeID stored
		// by the last MMOrder.
		String s = TextUtils.isEmpty(tradeID) ? TradeID : tradeID;
		String GoodNumber = PayCode.GetGoodNumber(MM_FEE, MM_GOOD_TYPE);

		Map<String, String> orderResultArgs = new HashMap<String, String>();
		orderResultArgs.put("TradeID", s);
		orderResultArgs.put("PayCode", MM_GOOD_PAYCODE);
		orderResultArgs.put("OrderID", orderID);
		orderResultArgs.put("Ordertype", ordertype);
		orderResultArgs.put("Fee", MM_FEE);
		orderResultArgs.put("OrderStatus", Status);
		orderResultArgs.put("GoodType", MM_GOOD_TYPE);
		orderResultArgs.put("GoodNumber", GoodNumber);

		// callBack is the one set by the latest constructor or SetCallback call.
		callBack.orderResult(orderResultArgs);
	}
}
