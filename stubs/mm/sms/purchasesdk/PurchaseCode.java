// Stand-in for the SMS billing SDK's result codes (see SMSPurchase); the values are this stand-in's own.
package mm.sms.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APPINFO = 101;
	public static final int ORDER_OK = 102;
	public static final int ORDER_OK_TIMEOUT = 103;
	public static final int ORDER_UNPAID = 104;
	public static final int PAYCODE_ERROR = 105;
}
