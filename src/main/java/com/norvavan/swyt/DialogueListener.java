package com.norvavan.swyt;

/**
 * Receives an Alipay purchase outcome; failure passes the same four values.
 */
public interface DialogueListener{

	/**
	 * @param statuesCode 支付状态码
	 * @param consumeCode 交易编号
	 * @param price	购买物品的价格
	 * @param hint 订单编号
	 */
	public abstract void onPurchaseSuccess(int statuesCode,
			String consumeCode, float price, String hint);

	public abstract void onPurchaseFailed(int statuesCode,
			String consumeCode, float price, String hint);
};
