package com.norvavan.swyt.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Passes the one-key share's result on to MainShareSDK: true when the share completed, false on
 * an error or a cancel.
 */
public class OneKeyShareCallback implements PlatformActionListener {

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		MainShareSDK.ShareResult(true);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// An error and a cancel both report false, so MainShareSDK cannot tell them apart.
		t.printStackTrace();
		MainShareSDK.ShareResult(false);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		MainShareSDK.ShareResult(false);
	}
}
