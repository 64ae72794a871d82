/*
 * Keeps a set of status views in step with system state: Wi-Fi, Ethernet, mobile signal, Bluetooth
 * and storage icons, a clock and date pair, and app-install, category-change and home-key events
 * passed on to handlers. Most setters store the views or handler they are given and, for non-null
 * arguments, read the current state once and register a broadcast receiver (or, for mobile, a
 * phone state listener) whose callback repeats that read. The stored fields also record what was
 * registered, so unRegister checks the same fields to undo it. Views are updated directly from the
 * callbacks, and handler events go out as messages or through HandlerMessage.
 */
package com.evmero.windows.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmero.windows.R;
import com.evmero.windows.broadcast.CommonInc;

import java.text.SimpleDateFormat;
import java.util.Date;

public class  SingleListener {
	
	private Context mContext;
	private ImageView mwifiImg;
	private ImageView methImg;
	private ImageView m3GImg;
	private ImageView mBtImg;
	private ImageView mSdcardImg;
	
	
	/**
	 * Set by appListener; receives the package added and removed messages.
	 */
	private Handler mHandler1;
	/**
	 * Set by appChangeListener; receives category-change events and is also the handler passed on
	 * a home-key press.
	 */
	private Handler mHandler2;
	private PhoneStateMonitor mPhoneStateMonitor;
	private TextView timeView;
	private TextView dateView;
	
	/**
	 * Index 0 is the baseline shown while Wi-Fi is enabled but not associated or out of range;
	 * indexes 1 to 4 go from weakest to strongest, the reverse of the mobile table.
	 */
	private int mWifiResid[]={R.drawable.wifi_error,R.drawable.wifi_01,R.drawable.wifi_02,R.drawable.wifi_03,R.drawable.wifi_04};
	/**
	 * Entries follow getEthInfo's branches: CONNECTED, CONNECTING, then any other state.
	 */
	private int mEthResid[]={R.drawable.eth_ok,R.drawable.eth_connecting,R.drawable.eth_no};
	// In the order PhoneStateMonitor picks them: no signal, then strongest to weakest.
	private int m3GResid[]={R.drawable.mobile_error,R.drawable.mobile_04,R.drawable.mobile_03,R.drawable.mobile_02,R.drawable.mobile_01};
	private int mBTResid[]={R.drawable.bluetooth};
	 /**
	  * May be set at any time, before or after registration, because the store receiver checks it
	  * for null on each broadcast.
	  */
	 private CommonInc.OnStorageListener mOnStorageListener;
	public SingleListener(Context context) {
		mContext = context;
	}
	
	/**
	 * Any view may be null; a null view gets no initial read and no receiver, and unRegister skips
	 * it the same way.
	 */
	public void systemInfoListener(ImageView wifi, ImageView ethernet, ImageView m3g, ImageView sdcard, ImageView bt) {
		mwifiImg = wifi;
		methImg = ethernet;
		m3GImg = m3g;
		mBtImg = bt;
		mSdcardImg = sdcard;
		
		if(mwifiImg != null) {
			getwifiInfo();
			registerWifiReceiver();
		}
		if(methImg != null) {
			getEthInfo();
			registerEthReceiver();
		}
		if(m3GImg != null) {
			// Mobile has no initial read here, so the icon changes only when the phone state
			// listener fires.
			register3GReceiver();
		}
		if(mBtImg != null) {
			getBtInfo();
			registerBTReceiver();
		}
		if(mSdcardImg != null){
			
			registerStoreReceiver();
			
		}
		// Registered whatever views are given, and unRegister removes it without a check, so
		// unRegister expects this method (or registerHomeReceiver) to have run.
		registerHomeReceiver();
	}
	
	/**
	 * Registers nothing; storage broadcasts reach this listener only if systemInfoListener was
	 * given an sdcard view.
	 */
	public void storageListener(CommonInc.OnStorageListener listener) {
        mOnStorageListener = listener;
    }
	
	public void appListener(Handler handler) {
		mHandler1 = handler;
		if(mHandler1 != null)
			registerAppReceiver();
	}
	
	public void appChangeListener(Handler handler) {
		mHandler2 = handler;
		if(mHandler2 != null)
			registerAppChangeReceiver();
	}
	
	public void timeListener(TextView time, TextView date) {
		timeView = time;
		dateView = date;
		if(timeView != null && dateView != null) {
			getTimeInfo();
			registerTimeReceiver();
		}
	}
	
	/**
	 * Each check mirrors the condition its receiver was registered under, since unregisterReceiver
	 * throws for a receiver that is not registered.
	 */
	public void unRegister() {
		Log.d("SingleListener","unRegister()");
		
		if(mwifiImg != null)
			mContext.unregisterReceiver(mWifiReceiver);
		if(methImg != null)
			mContext.unregisterReceiver(mEthReceiver);
		if(mBtImg != null)
			mContext.unregisterReceiver(mBTReceiver);
		if(mSdcardImg != null)
			mContext.unregisterReceiver(mStoreReceiver);
		if(mHandler1 != null)
			mContext.unregisterReceiver(mAppInstallReceiver);
		if(mHandler2 != null)
			mContext.unregisterReceiver(mAppChangeReceiver);
		if(timeView != null && dateView != null)
			mContext.unregisterReceiver(mTimeReceiver);
		if(mPhoneStateMonitor != null)
			((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateMonitor, PhoneStateListener.LISTEN_NONE);
		mContext.unregisterReceiver(mHomeReceiver);
	}
	
	public void registerHomeReceiver() {
		IntentFilter mHomefilter = new IntentFilter();
		mHomefilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeReceiver, mHomefilter);
	}
	
	public void registerAppChangeReceiver() {
		IntentFilter mAppChangefilter = new IntentFilter();
		mAppChangefilter.addAction("com.evmero.windows.CATE_APPS_CHANGE");
		mContext.registerReceiver(mAppChangeReceiver, mAppChangefilter);
	}
	public void registerAppReceiver() {
		IntentFilter mAppInstallFilter = new IntentFilter();
		// Package broadcasts carry a package: URI, and a filter with no data scheme matches only
		// intents without data, so without this none of the three actions would arrive.
		mAppInstallFilter.addDataScheme("package");
		mAppInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		mAppInstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		mAppInstallFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		mContext.registerReceiver(mAppInstallReceiver, mAppInstallFilter);
	}
	
	public void registerWifiReceiver() {
		IntentFilter mWifiFilter = new IntentFilter();
		mWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mWifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		mWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mWifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		mContext.registerReceiver(mWifiReceiver, mWifiFilter);
	}
	
	public void registerEthReceiver() {
		IntentFilter mEthFilter = new IntentFilter();
		mEthFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Any of these actions triggers a full re-read in getEthInfo, so the intent contents are
		// never inspected.
		mEthFilter.addAction("android.net.ethernet.ETH_STATE_CHANGED");
		mContext.registerReceiver(mEthReceiver, mEthFilter);
	}
	
	public void registerBTReceiver() {
		IntentFilter mBTFilter = new IntentFilter();
		mBTFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mBTFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		mContext.registerReceiver(mBTReceiver, mBTFilter);
	}
	
	public void registerTimeReceiver() {
		IntentFilter mTimeFilter = new IntentFilter();
		mTimeFilter.addAction(Intent.ACTION_TIME_TICK);
		mTimeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		mTimeFilter.addAction(Intent.ACTION_DATE_CHANGED);
		mTimeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		mContext.registerReceiver(mTimeReceiver, mTimeFilter);
	}

	public void registerStoreReceiver() {
		IntentFilter mStorefilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mStorefilter.addAction(Intent.ACTION_MEDIA_CHECKING);
		mStorefilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mStorefilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mStorefilter.addAction(Intent.ACTION_MEDIA_SHARED);
		mStorefilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    //  for mount/unmount
		mStorefilter.addDataScheme("file"); 

        // With the file scheme set, only media intents that carry a file: URI match, which the
        // receiver relies on when it reads getData.
        mContext.registerReceiver(mStoreReceiver, mStorefilter);
	}
	
	private void register3GReceiver() {
		TelephonyManager tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is kept so that unRegister can pass it back to listen() to stop updates.
		mPhoneStateMonitor = new PhoneStateMonitor();
		// The two flags are ORed so one listener gets both signal and service-state callbacks.
		tel.listen(mPhoneStateMonitor, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	/**
	 * Inner, non-static class so its callbacks can reach m3GImg and m3GResid directly.
	 */
	public class PhoneStateMonitor extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			int asu = signalStrength.getGsmSignalStrength();
            // Converts the GSM ASU value to dBm, e.g. asu 31 gives 62 - 113 = -51, which lands in
            // the first band and shows m3GResid[1]; asu 0 gives -113, below -110, so index 0 is
            // shown.
            int level = (asu * 2) - 113;
            Log.d("PhoneStateMonitor","3G level = "+level);
            // Bands run from strongest to weakest, and the resource index rises as the signal
            // weakens. Anything outside 0..-110 uses index 0.
            if (level <= 0 && level >= -60) {
            	m3GImg.setBackgroundResource(m3GResid[1]);
            } else if (level < -60 &&
                    level >= -70) {
            	m3GImg.setBackgroundResource(m3GResid[2]);
            } else if (level < -70 &&
                    level >= -80) {
            	m3GImg.setBackgroundResource(m3GResid[3]);
            } else if (level < -80 &&
                    level >= -110) {
            	m3GImg.setBackgroundResource(m3GResid[4]);
            } else {
            	m3GImg.setBackgroundResource(m3GResid[0]);
            }
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			// Only in-service and out-of-service change visibility; emergency-only and power-off
			// just log and leave the view as it was.
			switch (serviceState.getState()) {
               case ServiceState.STATE_IN_SERVICE:
                    m3GImg.setVisibility(View.VISIBLE);
                    Log.d("PhoneStateMonitor","3G STATUS : STATE_IN_SERVICE");
                    break;
               case ServiceState.STATE_OUT_OF_SERVICE:
            	   m3GImg.setVisibility(View.GONE);
            	   Log.d("PhoneStateMonitor","3G STATUS : STATE_OUT_OF_SERVICE");
                    break;
               case ServiceState.STATE_EMERGENCY_ONLY:
            	   Log.d("PhoneStateMonitor","3G STATUS : STATE_EMERGENCY_ONLY");
                    break;

               case ServiceState.STATE_POWER_OFF:
            	   Log.d("PhoneStateMonitor","3G STATUS : STATE_POWER_OFF");
                    break;
            }
            super.onServiceStateChanged(serviceState);
		}

	}
	private void getwifiInfo() {
		Log.d("SingleListener", "getwifiInfo()================");
		WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		
		// Connection info is read before the enabled check, so the signal branch below runs
		// whether or not Wi-Fi is enabled.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		if(wifiManager.isWifiEnabled()) {
			mwifiImg.setVisibility(View.VISIBLE);
			// Baseline icon that stays unless the signal branch below replaces it.
			mwifiImg.setBackgroundResource(mWifiResid[0]);
		}
		else
			mwifiImg.setVisibility(View.GONE);
		// A non-null BSSID is taken as associated to an access point; the RSSI then overrides the
		// baseline icon.
		if (wifiInfo.getBSSID() != null) {
            String ssid = wifiInfo.getSSID();
            // Computed only for the debug print below; the icon uses the raw RSSI bands instead.
            int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            int level = wifiInfo.getRssi();
            Log.d("SingleListener","wifi level = "+level);
            // Example: an RSSI of -65 fails the first test and passes the second, showing
            // mWifiResid[3].
            if (level <= 0 && level >= -60) {
            	mwifiImg.setBackgroundResource(mWifiResid[4]);
            } else if (level < -60 &&
                    level >= -70) {
                mwifiImg.setBackgroundResource(mWifiResid[3]);
            } else if (level < -70 &&
                    level >= -80) {
                mwifiImg.setBackgroundResource(mWifiResid[2]);
            } else if (level < -80 &&
                    level >= -100) {
                mwifiImg.setBackgroundResource(mWifiResid[1]);
            } else {
                mwifiImg.setBackgroundResource(mWifiResid[0]);
            }
            int speed = wifiInfo.getLinkSpeed();
            // e.g. "Mbps";
            String units = WifiInfo.LINK_SPEED_UNITS; 
            System.out.println("ssid=" + ssid + ",signalLevel=" + signalLevel + ",speed=" + speed + ",units=" + units);
        }
	}

	private void getEthInfo() {
		Log.d("SingleListener", "getEthInfo=================");
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Ethernet state is read on its own type rather than from the active network, so it is
        // shown even when another network is active.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
       if(networkInfo != null) {
    	   Log.d("SingleListener", "updateEth()========" + networkInfo.getState());
           // CONNECTED shows eth_ok, CONNECTING shows eth_connecting, and any other state hides
           // the view. A null NetworkInfo leaves the view unchanged.
           if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
               methImg.setVisibility(View.VISIBLE);
               // Ethernet sets the image content, while the Wi-Fi and mobile icons set the
               // background.
               methImg.setImageResource(mEthResid[0]);
           } else if (networkInfo.getState() == NetworkInfo.State.CONNECTING) {
               methImg.setVisibility(View.VISIBLE);
               methImg.setImageResource(mEthResid[1]);
           } else {
               methImg.setVisibility(View.GONE);
               methImg.setImageResource(mEthResid[2]);
           }
       }
	}

	private void getBtInfo() {
		Log.d("SingleListener", "getBtInfo=================");
         BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         // The view is shown only while the adapter is enabled; a device without Bluetooth has no
         // adapter. Connection changes just re-read the enabled state.
         boolean enabled =   bluetoothAdapter != null && bluetoothAdapter.isEnabled();
         if(enabled)
        	 mBtImg.setVisibility(View.VISIBLE);
         else
        	 mBtImg.setVisibility(View.GONE);
	}
	
	private void getTimeInfo() {
		Date date=new Date();
		// Default from the platform helper; the settings check below can only force 24-hour on,
		// never off.
		boolean is24Hour = DateFormat.is24HourFormat(mContext);
		int hours = date.getHours();
		try {
             String strTimeFormat = Settings.System.getString(mContext.getContentResolver(),Settings.System.TIME_12_24);
             // If the setting is unset, equals on a null string throws, and the empty catch keeps
             // the value from is24HourFormat.
             if(strTimeFormat.equals("24")){
                  is24Hour = true;
                  if (Log.isLoggable("SingleListener", Log.DEBUG)) {
                 Log.d("SingleListener", "The system time is 24 hour format");
                  }
                }
    } catch (Exception e) { }
		// In 12-hour mode the hour is shifted down by 12, e.g. 13:05 shows as "01:05", and noon and
		// midnight show as 12. Hours are zero-padded to two digits.
		if (!is24Hour && (hours > 12)) {
			hours = hours - 12;
		} else if (!is24Hour && hours == 0) {
			hours = 12;
		}
		// Pads single digits, e.g. hour 9 becomes "09" and minute 5 becomes "05", giving "09:05".
		String hourStr = (hours >= 10) ? Integer.toString(hours) : "0" + Integer.toString(hours);
		hourStr += ":";
		String minuStr = (date.getMinutes() >= 10) ? Integer.toString(date.getMinutes()) : "0" + Integer.toString(date.getMinutes());
		hourStr += minuStr;
		timeView.setText(hourStr);
		// Month abbreviation, two-digit day, a comma and a tab, then the four-digit year, in the
		// default locale.
		String mydate = new SimpleDateFormat("MMM dd,\tyyyy").format(date);
		dateView.setText(mydate);
	}
	


	/**
	 * Registered only when an sdcard view is given, so mSdcardImg is non-null whenever this runs.
	 */
	private BroadcastReceiver mStoreReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String path = intent.getData().toString();
			path = path.substring("file://".length());
				// Only CHECKING and REMOVED are acted on, and the other registered media actions
				// are ignored. The icon changes only when a storage listener has been set through
				// storageListener.
				if (action.equals(Intent.ACTION_MEDIA_CHECKING)) {
					if (mOnStorageListener != null) {
						mOnStorageListener.onCheckAction(path);
						mSdcardImg.setVisibility(View.VISIBLE);
					}
				} else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
					if (mOnStorageListener != null){
						mOnStorageListener.onRemoveAction(path);
						mSdcardImg.setVisibility(View.GONE);
					}
				}
			}
	};
	/**
	 * Registered unconditionally by systemInfoListener, so a home-key press is forwarded even if
	 * only status views were given.
	 */
	private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                // The close-system-dialogs broadcast carries its cause in the "reason" extra; a
                // broadcast without it is ignored.
                String reason = intent.getStringExtra("reason");  
                if (reason != null) {  
                    if (reason.equals("homekey")) { 
                    	// Uses mHandler2, the handler from appChangeListener, so that method sets
                    	// where home-key events go.
                    	HandlerMessage.homePress(mHandler2);
                    } else if (reason.equals("recentapps")) {
                    }
                }
            }
        }
	}; 
	
	/**
	 * Runs on every minute tick and on time, date or zone changes, redrawing both views from the
	 * current clock.
	 */
	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
             getTimeInfo();
        }
    };
    private BroadcastReceiver mAppChangeReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	 // The filter holds only this action, so the check matches every intent the receiver
        	 // is given.
        	 if(intent.getAction().equals("com.evmero.windows.CATE_APPS_CHANGE")) {
        		 HandlerMessage.changeCate(mHandler2);
        	 }
        }
    };
    
    private BroadcastReceiver mAppInstallReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
       	 	if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
       	 		Log.i("SingleListener", "@@@@================PACKAGE_ADDED"); 
       	 		// An install sends message 513 with no payload.
       	 		mHandler1.sendEmptyMessage(512+1);
       	 	}
       	 	else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
       	 		Log.i("SingleListener", "@@@@================PACKAGE_REMOVED"); 
       	        // For a package: URI the scheme-specific part is the bare package name, e.g.
       	        // "package:com.example" gives "com.example".
       	        String name = intent.getData().getSchemeSpecificPart();
       	        // One package name is replaced by another before it is sent, so the handler
       	        // receives the replacement name for that package.
       	        if(name.equals("com.deezer.android.partner"))
       	        	name = "deezer.android.app";
       	        Message msg = new Message();
       	        // A removal sends message 514 with the package name as obj; replaced-package
       	        // broadcasts match neither branch and send nothing.
       	        msg.what = 512+2;
       	        msg.obj = name;
       	        mHandler1.sendMessage(msg);
       	 	}

        }
};
	
	/**
	 * Any of the four Wi-Fi actions triggers a full re-read; the intent extras are not used.
	 */
	private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
             getwifiInfo();
        }  
 };
	private BroadcastReceiver mEthReceiver = new BroadcastReceiver() {  
		@Override  
		public void onReceive(Context context, Intent intent) {  
	    getEthInfo();
	    }  
	};
	/**
	 * Both adapter state and connection changes re-run getBtInfo, which looks only at whether the
	 * adapter is enabled.
	 */
	private BroadcastReceiver mBTReceiver = new BroadcastReceiver() {  
		@Override  
		public void onReceive(Context context, Intent intent) {  
	    getBtInfo();
	    }  
	};
}
