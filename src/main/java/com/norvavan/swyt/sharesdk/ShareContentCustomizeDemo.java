package com.norvavan.swyt.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Changes the shared text only for Sina Weibo and leaves every other platform's params unchanged.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			// This is always empty, so the text is the mention, then ShareText, then ShareURl
			// directly after it.
			String url = new String();
			String text = "@GameStudio :" + MainShareSDK.ShareText
					+ url + MainShareSDK.ShareURl;
			paramsToShare.setText(text);
		}

	}
}
