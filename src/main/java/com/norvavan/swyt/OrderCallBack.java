/*
 * Callback contract for order results as a string map and share outcomes.
 */
package com.norvavan.swyt;

import java.util.Map;

public interface OrderCallBack {
	// 支付结果回调，map 中包含 TradeID、OrderID、Fee、PayCode、GoodNumber、OrderStatus、Ordertype、GoodType
	public void orderResult( final Map<String, String> map);
	
	public void shareResutl(boolean b);
}
