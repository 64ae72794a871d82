/*
 * Relays package install and removal broadcasts to up to three static Handlers: an added package
 * becomes a message with what 513 and a removed one a message with what 514, each carrying the
 * package name as obj. Handlers that are null are skipped, and setMainHandler fills the first
 * slot.
 */
package com.evmero.windows.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class BootReceiver extends BroadcastReceiver {

	private static Handler mHandler1;
	private static Handler mHandler2;
	private static Handler mHandler3;
	
	public static void setMainHandler(Handler mhandler1){
		mHandler1=mhandler1;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// data string is "package:<name>"
			String packageName = intent.getDataString().substring(8);
			if (mHandler1 != null) {
				mHandler1.sendMessage(getMessage(513, packageName));
			}
			if (mHandler2 != null) {
				mHandler2.sendMessage(getMessage(513, packageName));
			}
			if (mHandler3 != null) {
				mHandler3.sendMessage(getMessage(513, packageName));
			}
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// Drops the 8-character "package:" prefix, so "package:com.example.app" yields
			// "com.example.app".
			String packageName = intent.getDataString().substring(8);
			if (mHandler1 != null) {
				mHandler1.sendMessage(getMessage(514, packageName));
			}
			if (mHandler2 != null) {
				mHandler2.sendMessage(getMessage(514, packageName));
			}
			if (mHandler3 != null) {
				mHandler3.sendMessage(getMessage(514, packageName));
			}
		}
		
	}
	
	private Message getMessage(int msgwhat, String packageName) {
		// A fresh Message is built for each handler, since one Message cannot be queued twice.
		Message msg = new Message();
		msg.what = msgwhat;
		msg.obj = packageName;
		return msg;
	}
}
