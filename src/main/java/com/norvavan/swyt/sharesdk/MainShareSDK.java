/*
 * Builds and shows a ShareSDK one-key share dialog with fixed text, site link and venue fields,
 * plus an optional local image and target platform. OneKeyShareCallback receives the share
 * outcome, and ShareContentCustomizeDemo adjusts the parameters for each platform. ShareResult
 * passes a boolean to the callback that the constructor stored in a static field.
 */
package com.norvavan.swyt.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvavan.swyt.OrderCallBack;
import com.norvavan.swyt.R;

public class MainShareSDK {
	/**
	 * This is public because ShareContentCustomizeDemo builds its text from it and the URL.
	 */
	public static final String ShareText = "《三个好基友》是2015年最新最有趣的的精美2D角色扮演单机手游，游戏小巧而耐玩度高，好评如潮！史上最萌的横版RPG单机手游，没有之一。一位风趣幽默的矮人战士，一位冰冷残酷的骷髅刺客，一位美丽动人的人妖魔法师，他们在神圣的契约下组成了三位一体，踏上十二大神迹的魔幻探险旅程。";
	public static final String ShareURl = "http://games.example/app/game";
	private static final String ShareTitle = "《三个好基友》是2015年最新最有趣的的精美2D角色扮演单机手游!";
	private static final String ShareDescription = "《三个好基友》是2015年最新最有趣的的精美2D角色扮演单机手游!";
	private static OrderCallBack callBack;

	public MainShareSDK(OrderCallBack mmcallBack) {
		callBack = mmcallBack;
	}

	/**
	 * This is static, so a constructor call must have stored callBack first.
	 */
	public static void ShareResult(boolean status) {
		callBack.shareResutl(status);
	}

	public void showShare(boolean silent, String platform,
			boolean captureView, Context context,String imagePath) {
		 // 初始化ShareSDK
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.gray_point,
				context.getString(R.string.app_name));
		// text是分享文本
		oks.setText(ShareText);
		// imagePath是图片的本地路径
		if (!TextUtils.isEmpty(imagePath)) 
		oks.setImagePath(imagePath);
		oks.setSiteUrl(ShareURl);

		oks.setVenueName(ShareTitle);
		// ShareTitle is used for both the venue name and the venue description.
		oks.setVenueDescription(ShareTitle);

		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台，和silent一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		// 关闭sso授权
		 oks.disableSSOWhenAuthorize();
		// 通过OneKeyShareCallback来捕获快捷分享的处理结果
		 oks.setCallback(new OneKeyShareCallback());

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(context);
	}
}
