// Stand-in for the census SDK that MainActivity starts first: it only logs the start.
package com.census;

import android.content.Context;
import android.util.Log;

public class BaZhangSdk {
	public static void init(Context context) {
		Log.i("BaZhangSdk", "init " + context.getPackageName());
	}
}
