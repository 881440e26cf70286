// Stand-in for the share SDK's entry point (see cn.sharesdk.onekeyshare.OnekeyShare): stopping only logs.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void stopSDK(Context context) {
		Log.i("ShareSDK", "stopSDK");
	}
}
