/*
 * Hosts the Unity game and answers its calls for login, payment, sharing, store review and exit
 * dialogs. onCreate loads settings through InitApp into static fields and, unless airplane mode is
 * on, starts the static DataSDk session that many other methods dereference. Calls from Unity
 * store the target object and method name in static fields, which the UnityCallBack methods later
 * pass to UnitySendMessage. An order goes either through MainMMSMS or Alipay; orderBegin reports
 * its start to the session with ChargeStart, and the result comes back through orderResult or the
 * Alipay listener, both ending in ChargeStatus. isOrding stops onResume from rebuilding the
 * session mid-order.
 */
package com.norvavan.swyt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.android.msp.Alipay;
import com.census.BaZhangSdk;
import com.norvavan.datasdk.DataSDk;
import com.norvavan.swyt.mmsms.MainMMSMS;
import com.norvavan.swyt.mmsms.PayCodeXML;
import com.norvavan.swyt.sharesdk.MainShareSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MainActivity extends UnityPlayerActivity implements OrderCallBack{


	private static final String TAG = "swytSDK";
	/**
	 * Static, so it outlives a recreated activity; created in onCreate or AppOnFous, and set to
	 * null only by OnExitByHome.
	 */
	private static DataSDk user;
	private static Alipay alipay;
	private static String APPID, APPKEY, ChannelID, ChannelKey, MM_APPID, MM_APPKEY;

	private Context context;
	private InitApp APP;
	/**
	 * Set by InitShop, OnOrder and Share; each call overwrites them, so a result goes to whichever
	 * Unity object called last.
	 */
	private static String UnityObject, UnityMethod;
	private MainMMSMS MMIAP_SMS;
	private static PayCodeXML PayCode;	
	private MainShareSDK Share;
	/**
	 * True from OnOrder until orderResult runs; while true, onResume skips AppOnFous.
	 */
	private static boolean isOrding;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaZhangSdk.init(this);		
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		isOrding = false;

		APP = new InitApp(context);
		APPID = APP.GetAppID();
		APPKEY = APP.GetAppKey();
		ChannelID = APP.GetChannelID();
		ChannelKey = APP.GetChannelKey();
		MM_APPID = APP.Get_MM_AppID();
		MM_APPKEY = APP.Get_MM_AppKey();

		// In airplane mode no session is made here, but onResume runs right after and, with no
		// order running, AppOnFous creates it anyway without the airplane check.
		if (!IsAirplaneModeOn(context)) {
			// The null check keeps a recreated activity from logging in a second time while the
			// static session is alive.
			if (user == null) {
				user = new DataSDk(context, APPID, APPKEY, ChannelID, ChannelKey);
				user.SetChargeType("CMCC_MM");
				user.SetMMchannelID(APP.Get_MM_ChannelID());
				user.Login();
			}
			Log.i(MM_APPID, MM_APPKEY);
		}
	}
	
	
	static boolean IsAirplaneModeOn(Context context)
{
    // A missing setting reads as 0, meaning off.
    return Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) != 0;
}

	public void InitShop(String ObjectName, String MethodName) {
		UnityObject = ObjectName;
		UnityMethod = MethodName;
		// Only when the session reports operator CMCC is the SMS payer built and the user sent to
		// Unity; otherwise nothing is sent back.
		if ("CMCC".equals(user.Operator)) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (MMIAP_SMS == null)
						MMIAP_SMS = new MainMMSMS(context, MM_APPID, MM_APPKEY,
								MainActivity.this);
					UnityCallBackUser(user.UserID, user.DeviceName);
				}
			});
		}
	}

	public void InitADV() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	/**
	 * Runs on the caller's thread; if InitShop has not built MMIAP_SMS, the resulting exception is
	 * caught and printed and no order starts.
	 */
	public void DebugOnOrder(String Fee, String GoodType) {
		user.CheckNet();
		try {
			MMIAP_SMS.SetCallback(this);
			orderBegin(MMIAP_SMS.MMOrder(Fee, GoodType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 金额超过3000或非移动用户时使用支付宝支付
	public void OnOrder(String Fee, String GoodType, String ObjectName,
			String MethodName) {
		UnityObject = ObjectName;
		UnityMethod = MethodName;
		isOrding = true;

		// Fee must be a decimal integer string, or NumberFormatException reaches the caller.
		// Routing: "4000" goes to Alipay; "2000" goes to the SMS payer when the operator is CMCC,
		// and to Alipay otherwise.
		int fee = Integer.parseInt(Fee);
		if (fee > 3000)
			orderByAlipay(fee, GoodType);
		else {
			if (!"CMCC".equals(user.Operator))
				orderByAlipay(fee, GoodType);

			else {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						user.CheckNet();
						try {
							MMIAP_SMS.SetCallback(MainActivity.this);
							orderBegin(MMIAP_SMS.MMOrder(Fee, GoodType));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Alipay and PayCode are built together once and kept in statics, while a new listener is
	 * attached for every order. Price, item count and description come from PayCode by fee and
	 * good type, and the charge type is switched to Alipay before orderBegin reports the start.
	 */
	private void orderByAlipay(final int Fee, final String GoodType) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (alipay == null){
					alipay = new Alipay(context);
					PayCode = new PayCodeXML(context, "CMCC_MM");
				}
				// 实现接口，返回支付结果
				alipay.attachDialogueListener(new DialogueListener() {
					@Override
					public void onPurchaseSuccess(int statuesCode,
							String consumeCode, float price, String hint) {
						// 支付宝支付成功
						Log.i(TAG, "onPurchaseSuccess SDK_ALIPAY");
						// Reports the price times 100 as the fee text, e.g. 6.0 becomes "600.0";
						// this listener only reports to the session and sends nothing to Unity.
						user.ChargeStatus(consumeCode,
								"00000000000000",
								hint, "1",
								"DELIVRD", String.valueOf(price * 100),
								"Diamond");
					}

					@Override
					public void onPurchaseFailed(int statuesCode,
							String consumeCode, float price, String hint) {
						// 支付宝支付失败
						Log.i(TAG, "onPurchaseFailed SDK_ALIPAY");
						user.ChargeStatus(consumeCode,
								"00000000000000",
								hint, "1",
								String.valueOf(statuesCode),
								String.valueOf(price * 100), "Diamond");

					}
				});
				float price = PayCode.GetPrice(String.valueOf(Fee), GoodType);
				int number = PayCode.GetGoodNumber(Fee, GoodType);
				String describe = PayCode.GetDescribe(String.valueOf(Fee),
						GoodType);
				// A random UUID with dashes removed gives 32 hex characters, used both as the
				// session trade ID and the Alipay order number.
				String tradeId = UUID.randomUUID().toString().replace("-", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("TradeID", tradeId);
				map.put("PayCode", "00000000000000");

				map.put("GoodNumber", String.valueOf(number));
				map.put("Fee", String.valueOf(Fee));
				// The reported good type is always Diamond, whatever GoodType was passed in.
				map.put("GoodType", "Diamond");
				user.SetChargeType("Alipay");
				orderBegin(map);
				alipay.startPurchase(price, describe, tradeId);
			}
		});
	}

	// 好评
	public void DebugComments() {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToMarket);
	}

	public void OpenADV() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				user.CheckNet();
				if (!TextUtils.isEmpty(user.NetType)) {
					
				}
			}
		});
	}

	public void CloseBannerADV() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void OpenBannerADV() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				user.CheckNet();
				if (!TextUtils.isEmpty(user.NetType)) {
					
				}
			}
		});
	}

	public void Comments() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 去评论
				Uri uri = Uri
						.parse("market://details?id=" + context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(goToMarket);
			}
		});
	}

	public void OpenToast(final String Text) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, Text, Toast.LENGTH_LONG).show();
			}
		});
	}

	// 分享
	public void Share(final String FilePath, String ObjectName,
			String MethodName) {
		UnityObject = ObjectName;
		UnityMethod = MethodName;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (Share == null)
					Share = new MainShareSDK(MainActivity.this);
				Share.showShare(false, null, false, context, FilePath);
			}
		});
	}
	
	public void UnityCallBackCloseOnOrding(String GoodType){
		UnityPlayer.UnitySendMessage(UnityObject, "AndroidCloseOnOrding", GoodType);
	}

	/**
	 * Sends the user key and device name joined by & to AndroidSetUser on the last stored Unity
	 * object.
	 */
	public static void UnityCallBackUser(String UserKey, String DeviceName) {
		UnityPlayer.UnitySendMessage(UnityObject, "AndroidSetUser", UserKey
				+ "&" + DeviceName);
	}

	public static void UnityCallBack(String GoodType, String Number) {
		UnityPlayer.UnitySendMessage(UnityObject, UnityMethod, GoodType + "&"
				+ Number);
	}

	/**
	 * A missing or non-numeric GoodNumber is reported as 0, since Integer.parseInt throws
	 * NumberFormatException for both.
	 */
	public void orderBegin(Map<String, String> map) {

		String TradeID = map.get("TradeID");
		String PayCode = map.get("PayCode");
		String Fee = map.get("Fee");
		String GoodType = map.get("GoodType");

		String GoodNumberStr = map.get("GoodNumber");
		int GoodNumber = 0;
		try {
			GoodNumber = Integer.parseInt(GoodNumberStr);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		user.ChargeStart(TradeID, PayCode, GoodNumber, Fee, GoodType);
	}

	@Override
	public void orderResult(Map<String, String> map) {
		isOrding = false;
		String TradeID = map.get("TradeID");
		String PayCode = map.get("PayCode");
		String OrderID = map.get("OrderID");
		String Ordertype = map.get("Ordertype");
		String Fee = map.get("Fee");
		String OrderStatus = map.get("OrderStatus");
		String GoodType = map.get("GoodType");
		String GoodNumber = map.get("GoodNumber");
		// Unity CallBack
		if ("DELIVRD".equals(OrderStatus))
			if (TradeID != null && OrderID != null)
				UnityCallBack(GoodType, GoodNumber);
			else
				UnityCallBack(GoodType, "0");
		else
			UnityCallBack(GoodType, "0");
		
		user.ChargeStatus(TradeID, PayCode, OrderID, Ordertype, OrderStatus,
				Fee, GoodType);
	}

	@Override
	public void shareResutl(boolean status) {
		UnityCallBack("Coin", "10");
		
	}


	@Override
	protected void onResume() {
		// Rebuilds a session cleared by OnExitByHome on return, unless an order is in progress.
		if (!isOrding)
			AppOnFous();
		 super.onResume();
		System.out.println("Zombie resume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Zombie onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("Zombie onStart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Zombie onPause");
	}

	@Override
	protected void onStop() {

		super.onStop();
		System.out.println("Zombie onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		System.out.println("Zombie onDestroy");
	}

	/**
	 * Logs out and finishes, but leaves the static user set.
	 */
	private void onAppExit() {

		user.LoginOut();
		super.finish();
		System.out.println("Zombie onAppExit");
	}

	public void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(context.getResources().getDrawable(
				R.drawable.gray_point));
		if (msg == null) {
			msg = "Undefined error";
		}
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();

	}

	// 选择框
	protected void ExitDialog() {

		new AlertDialog.Builder(context)
				.setTitle("亲，真的要退出游戏吗？")
				.setPositiveButton("残忍退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onAppExit(); // 直接退出程序
							}
						})
				.setNegativeButton("再杀几回", null).create().show();
	}
	/**
	 * The dialog is built on the UI thread through runOnUiThread, as the other Unity entry points
	 * do.
	 */
	public void OnExit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ExitDialog();
			}
		});
	}


	/**
	 * Clearing user lets the next onResume, with no order running, log in again through AppOnFous.
	 */
	public void OnExitByHome() {
		user.LoginOut();
		user = null;
		super.onPause();
	}
	
	/**
	 * Same setup as onCreate, but with no airplane-mode check.
	 */
	public void AppOnFous(){
		if (user == null) {
			user = new DataSDk(context, APPID, APPKEY, ChannelID, ChannelKey);
			user.SetChargeType("CMCC_MM");
			user.SetMMchannelID(APP.Get_MM_ChannelID());
			user.Login();
		}
	}
}
