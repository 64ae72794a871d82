/*
 * Posts empty messages to a given Handler, with what set to 6 by changeCate and to 21 by
 * homePress.
 */
package com.evmero.windows.util;

import android.os.Handler;
import android.os.Message;

public class HandlerMessage {

	public static void changeCate(Handler mHandler) {
		Message msg = new Message();
		msg.what = 6;
		mHandler.sendMessage(msg);
	}
	
	public static void homePress(Handler mHandler) {
		Message msg = new Message();
		msg.what = 21;
		mHandler.sendMessage(msg);
	}
}
