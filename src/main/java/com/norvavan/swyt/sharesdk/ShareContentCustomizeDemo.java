/*
 * Before sharing to each platform, this code replaces the share text with a mention, the share
 * text and the URL for SinaWeibo only, leaving other platforms unchanged.
 */
package com.norvavan.swyt.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			String text = "@GameStudio :" + MainShareSDK.ShareText
					+ MainShareSDK.ShareURl;
			paramsToShare.setText(text);
		}

	}
}
