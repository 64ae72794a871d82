/*
 * Exercises the status bar. Each test sets a system service's state through its Robolectric
 * shadow, sends the broadcast the launcher listens for, and checks the resulting icon resource or
 * visibility. The clock test moves the default time zone and must restore it, and the last test
 * drives SingleListener on its own without starting the activity.
 */
package com.evmero.windows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmero.windows.util.SingleListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class StatusBarTest extends LauncherTestBase {

	/**
	 * Broadcasts and then idles, so registered receivers have run before the next assertion.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	@Test
	public void wifiBandsEthernetBluetoothAndSdCardIcons() {
		start();
		ImageView wifi = (ImageView) activity.findViewById(R.id.wifi_signal);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Connection info with a BSSID is set before the loop, and only the RSSI changes between
		// steps.
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		int[][] bands = { { -50, R.drawable.wifi_04 }, { -65, R.drawable.wifi_03 }, { -75, R.drawable.wifi_02 },
				{ -90, R.drawable.wifi_01 }, { -105, R.drawable.wifi_error } };
		// Each RSSI maps to its icon, from strong to weak: -50 dBm shows wifi_04, down to -105,
		// which shows wifi_error.
		for (int[] band : bands) {
			shadowOf(info).setRssi(band[0]);
			send(new Intent(WifiManager.RSSI_CHANGED_ACTION));
			assertEquals(band[1], resId(wifi.getBackground()));
		}

		ImageView eth = (ImageView) activity.findViewById(R.id.network_signal);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Object[][] states = { { NetworkInfo.State.CONNECTED, R.drawable.eth_ok }, { NetworkInfo.State.CONNECTING, R.drawable.eth_connecting } };
		for (Object[] state : states) {
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
					null, ConnectivityManager.TYPE_ETHERNET, 0, true, (NetworkInfo.State) state[0]));
			send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertEquals(View.VISIBLE, eth.getVisibility());
			assertEquals(state[1], resId(eth.getDrawable()));
		}
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
				null, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
		// A disconnected Ethernet hides the icon rather than showing another state.
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(View.GONE, eth.getVisibility());

		View bluetooth = activity.findViewById(R.id.bluetooth_signal);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		assertEquals(View.VISIBLE, bluetooth.getVisibility());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		assertEquals(View.GONE, bluetooth.getVisibility());

		View sdcard = activity.findViewById(R.id.adcard_signal);
		send(new Intent(Intent.ACTION_MEDIA_CHECKING, Uri.parse("file:///mnt/sdcard")));
		assertEquals(View.VISIBLE, sdcard.getVisibility());
		send(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///mnt/sdcard")));
		assertEquals(View.GONE, sdcard.getVisibility());
	}

	@Test
	public void clockShowsTwelveOrTwentyFourHours() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is 13:05 now, as the launcher reads the time
		long now = new Date().getTime();
		// The raw offset is 13:05 minus the current time of day in UTC, so local time reads 13:05.
		// At 10:00 UTC the offset is +3:05, and at 20:00 UTC it is -6:55.
		TimeZone.setDefault(new SimpleTimeZone((int) ((13 * 60 + 5) * 60000L - now % 86400000L), "13:05"));
		try {
			Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
			start();
			TextView time = (TextView) activity.findViewById(R.id.time);
			// With the 12-hour setting, 13:05 shows as 01:05, with a leading zero and no AM or PM.
			// After switching to 24 and sending a time-change broadcast, it reads 13:05.
			assertEquals("01:05", time.getText().toString());
			Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
			send(new Intent(Intent.ACTION_TIME_CHANGED));
			assertEquals("13:05", time.getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void startsWithoutBluetoothAndReleasesItsListenersOnDestroy() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.bluetooth_signal).getVisibility());
		controller.destroy();
		// After destroy, no receiver for the minute tick remains registered with the application.
		assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
	}

	@Test
	public void mobileSignalBandsUntilUnregistered() {
		ImageView mobile = new ImageView(app);
		SingleListener listener = new SingleListener(app);
		// Only the mobile icon is given; the other views are null.
		listener.systemInfoListener(null, null, mobile, null, null);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSignalStrength(gsm(20));
		assertEquals(R.drawable.mobile_02, resId(mobile.getBackground()));
		// After unRegister, a new strength no longer changes the icon, which keeps mobile_02.
		listener.unRegister();
		shadowOf(telephony).setSignalStrength(gsm(99));
		assertEquals(R.drawable.mobile_02, resId(mobile.getBackground()));
	}

	private static SignalStrength gsm(final int asu) {
		// Only the GSM value is overridden; other readings come from the default SignalStrength.
		return new SignalStrength() {
			@Override
			public int getGsmSignalStrength() {
				return asu;
			}
		};
	}
}
