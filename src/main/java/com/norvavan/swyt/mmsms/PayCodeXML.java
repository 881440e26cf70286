/*
 * Loads the mmpaycode XML resource into a map of items keyed by fee and good type joined with "&".
 * Each item keeps its attributes as a map of strings. The getters rebuild that key and read one
 * attribute. A missing key makes the lookup throw NullPointerException, which is caught, so the
 * getter returns "". The two numeric getters then parse that "", which throws
 * NumberFormatException.
 */
package com.norvavan.swyt.mmsms;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.norvavan.swyt.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PayCodeXML {
	private Context context;
	private Map<String, Map<String, String>> PayCode;

	public PayCodeXML(Context MainContext, String type) {
		this.context = MainContext;
		try {
			InitPayCodeMap(type);
		} catch (IOException e) {
			Log.e("InitPayCodeMap", e.toString());
		}
		Log.i("PayCodeXML", "start ..........");

	}

	private void InitPayCodeMap(String type) throws IOException {
		XmlResourceParser xrp = context.getResources().getXml(R.xml.mmpaycode);
		// The map is created before parsing, so it is never null afterwards. If a parse error
		// occurs, the items read before it remain.
		PayCode = new HashMap<String, Map<String, String>>();
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String tagName = xrp.getName();
					Log.i("InitPayCodeMap", tagName);
					// Only item tags are stored; any other start tag is logged and skipped.
					if (tagName.equals("item")) {
						Map<String, String> map = new HashMap<String, String>();
						String fee = xrp.getAttributeValue(null, "fee");
						String GoodType = xrp.getAttributeValue(null, "goodtype");
						map.put("fee", fee);
						map.put("code", xrp.getAttributeValue(null, "code"));
						map.put("price", xrp.getAttributeValue(null, "price"));
						map.put("goodtype", GoodType);
						map.put("number",
								xrp.getAttributeValue(null, "number"));
						map.put("describe",
								xrp.getAttributeValue(null, "describe"));
						// For example, fee "2" and goodtype "gold" give the key "2&gold". A later
						// item with the same key replaces the earlier one, and a missing attribute
						// becomes the text "null" in the key.
						PayCode.put(fee + "&" + GoodType, map);
					}
				}
				// next() runs for every event, not only item tags; without it the loop would never
				// reach END_DOCUMENT.
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("InitPayCodeMap", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("InitPayCodeMap", e.toString());
			e.printStackTrace();
		}

	}

	public String GetPayCode(String Fee, String GoodType) {
		String Val = "";
		try {
			Map<String, String> map = PayCode.get(Fee + "&" + GoodType);
			// Each lookup logs the whole table.
			Log.i("GetPayCode", PayCode.toString());
			// If the entry exists but has no code attribute, the result is null rather than "".
			Val = map.get("code");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("GetPayCode", e.toString());
		}
		return Val;
	}

	public float GetPrice(String Fee, String GoodType) {
		String Val = "";
		try {
			Val = PayCode.get(Fee + "&" + GoodType).get("price");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("price", e.toString());
		}
		// A missing entry leaves Val as "", and Float.parseFloat rejects it with
		// NumberFormatException.
		return Float.parseFloat(Val);
	}

	public String GetDescribe(String Fee, String GoodType) {
		String Val = "";
		try {
			Val = PayCode.get(Fee + "&" + GoodType).get("describe");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("describe", e.toString());
		}
		return Val;
	}

	public String GetGoodType(String Fee, String GoodType) {
		String Val = "";
		try {
			Val = PayCode.get(Fee + "&" + GoodType).get("goodtype");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("goodtype", e.toString());
		}
		return Val;
	}

	public String GetGoodNumber(String Fee, String GoodType) {
		String Val = "";
		try {
			Val = PayCode.get(Fee + "&" + GoodType).get("number");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("GetGoodNumber", e.toString());
		}
		return Val;
	}
	public int GetGoodNumber(int Fee, String GoodType) {
		String Val = "";
		try {
			// The int fee turns into its decimal text, so 2 builds the same key "2&gold" as the
			// String overload does.
			Val = PayCode.get(Fee + "&" + GoodType).get("number");
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e("GetGoodNumber", e.toString());
		}
		// A missing entry or number attribute reaches Integer.parseInt, which throws
		// NumberFormatException for "" or null.
		return Integer.parseInt(Val);
	}

}
