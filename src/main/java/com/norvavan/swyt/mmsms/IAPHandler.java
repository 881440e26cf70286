package com.norvavan.swyt.mmsms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the SMS SDK's init result, which IAPListener sends as message 10000 with the readable
 * text as obj.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private Context context;

	public IAPHandler(Context context) {
		// Bound to the main looper, so the Toast runs on the UI thread whichever thread creates
		// this handler.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			// Other what values are ignored; obj must be a String or the cast throws.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
