// Stand-in for the share SDK's one-key share: nothing is sent anywhere. show() opens a plain dialog
// that lists platforms by name; choosing one builds the share params from the text that was set,
// runs the customize callback, logs what would be sent (tag "ShareSDK") and reports completion to
// the callback; cancelling the dialog reports a cancel. The setters whose bodies are empty are
// accepted and not used.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "QZone", "Wechat" };
	private String text, imagePath;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setNotification(int icon, String title) {}

	public void setSiteUrl(String siteUrl) {}

	public void setVenueName(String venueName) {}

	public void setVenueDescription(String venueDescription) {}

	public void setLatitude(float latitude) {}

	public void setLongitude(float longitude) {}

	public void setSilent(boolean silent) {}

	public void setPlatform(String platform) {}

	public void setDialogMode() {}

	public void disableSSOWhenAuthorize() {}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle("分享")
				.setItems(PLATFORMS, (dialog, which) -> share(new Platform(PLATFORMS[which])))
				.setOnCancelListener(dialog -> callback.onCancel(null, Platform.ACTION_SHARE))
				.create().show();
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		if (customizeCallback != null)
			customizeCallback.onShare(platform, params);
		Log.i("ShareSDK", platform.getName() + " <- " + params.getText() + " [image " + imagePath + "]");
		callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
	}
}
