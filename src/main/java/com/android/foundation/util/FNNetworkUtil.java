/*
 * Reports the device's network state and keeps a record of offline periods. isNetworkAvailable
 * asks the ConnectivityManager for the active network and passes the result into a shared, lazily
 * created BNEInternetInfo. When the connection drops, that object persists a timestamp; when the
 * connection returns, it either sends the timestamp through sendOfflineDetailToServer or discards
 * it, depending on a boolean resource. A separate internet-available flag is set by callers
 * through setInternetAvailable and is combined with the connection state to pick the status text,
 * colour, click behaviour and icon in setNetworkStatus. The remaining helpers read MAC and IP
 * addresses from java.net interfaces.
 */
package com.android.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.annotation.StringRes;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNFontViewField;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.net.ConnectivityManager.TYPE_ETHERNET;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_ETHERNET;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;

public final class FNNetworkUtil {

	/**
	 * Holds the connection and internet flags that every static method here reads or writes, and
	 * is created on first use by internetInfo().
	 */
	private static BNEInternetInfo mInternetInfo;

	public static boolean isNetworkAvailable() {
		final FNApplication application = FNApplicationHelper.application();
		boolean result = false;
		try {
			final ConnectivityManager cm = (ConnectivityManager) application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
			// Connected only when an active network exists and reports both available and
			// connected; a missing manager, no active network or any exception leaves the result
			// false.
			result = ((activeNetwork != null) && activeNetwork.isAvailable() && activeNetwork.isConnected());
		} catch (Exception e) {
			FNExceptionUtil.sendToLogger(e);
		}
		// Runs on every check, so each call can persist the offline timestamp or start sending it
		// as a side effect.
		setInternetConnection(result);
		return result;
	}

	public static boolean isNetworkConnectedAndAvailable() {
		// The second flag is only as current as the last setInternetAvailable call and starts as
		// true.
		return isNetworkAvailable() && internetInfo().mInternetAvailable;
	}

	private static BNEInternetInfo internetInfo() {
		if (mInternetInfo == null) {
			mInternetInfo = new BNEInternetInfo();
		}
		return mInternetInfo;
	}

	private static void setInternetConnection(final boolean isConnected) {
		internetInfo().setConnected(isConnected);
	}

	public static void setInternetAvailable(final boolean isInternetAvailable) {
		internetInfo().setInternetAvailable(isInternetAvailable);
	}

	public static String internetStatus() {
		return internetInfo().internetStatus();
	}

	/**
	 * Only the interface named wlan0 is considered. Each byte becomes two uppercase hex digits
	 * plus a colon, and the trailing colon is then removed, so bytes 0x0A,0xFF give "0A:FF".
	 * Returns an empty string when there is no wlan0, no hardware address, or an exception.
	 */
	public static String getMacAddress() {
		try {
			final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (final NetworkInterface i : interfaces) {
				if (!i.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				final byte[] macAddr = i.getHardwareAddress();
				if (macAddr == null) {
					return "";
				}
				final StringBuilder buf = new StringBuilder();
				for (byte aMacAddr : macAddr) {
					buf.append(String.format("%02X:", aMacAddr));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	/**
	 * Returns the first non-loopback address of the requested family. An address counts as IPv4
	 * when it contains no colon. IPv6 results are uppercased and cut at '%', so "fe80::1%wlan0"
	 * becomes "FE80::1". Returns an empty string when nothing matches.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (final NetworkInterface intf : interfaces) {
				final List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (final InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						final String sAddr = addr.getHostAddress();
						final boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (useIPv4) {
							if (isIPv4) return sAddr;
						} else {
							if (!isIPv4) {
								// strip the IPv6 zone index
								int delim = sAddr.indexOf('%');
								return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
							}
						}
					}
				}
			}
		} catch (Exception ignored) { }
		return "";
	}

	/**
	 * Uses the NetworkInfo type and returns TYPE_MOBILE, TYPE_WIFI or TYPE_ETHERNET; any other
	 * type, no active network, or an exception gives -1.
	 */
	private static int networkTypeOld() {
		int type = -1;
		try {
			final ConnectivityManager cm = (ConnectivityManager) FNApplicationHelper.application().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
			if (activeNetwork == null) return type;
			type = activeNetwork.getType();
			switch (type) {
			case TYPE_MOBILE:
				return TYPE_MOBILE;
			case TYPE_WIFI:
				return TYPE_WIFI;
			case TYPE_ETHERNET:
				return TYPE_ETHERNET;
			}
		} catch (Exception e) {
			FNExceptionUtil.logException(e);
		}

		return -1;
	}

	/**
	 * Cellular is checked first, so a network that has both cellular and wifi transports reports
	 * cellular. The result is a TRANSPORT_ constant, not the TYPE_ constants that networkTypeOld
	 * returns, and -1 means unknown.
	 */
	public static int networkType() {
		try {
			final ConnectivityManager cm = (ConnectivityManager) FNApplicationHelper.application().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkCapabilities networkCapabilities = (cm != null) ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
			if (networkCapabilities == null) return -1;
			if (networkCapabilities.hasTransport(TRANSPORT_CELLULAR)) {
				return TRANSPORT_CELLULAR;
			} else if (networkCapabilities.hasTransport(TRANSPORT_WIFI)) {
				return TRANSPORT_WIFI;
			} else if (networkCapabilities.hasTransport(TRANSPORT_ETHERNET)) {
				return TRANSPORT_ETHERNET;
			}
		} catch (Exception e) {
			FNExceptionUtil.logException(e);
		}

		return -1;
	}

	@StringRes
	private static int networkTypeIconOld() {
		final int networkType = networkTypeOld();
		switch (networkType) {
		case TYPE_MOBILE:
			return R.string.icon_sort;
		case TYPE_ETHERNET:
			return R.string.icon_ethernet;
		case TYPE_WIFI:
			return R.string.icon_wifi;
		}
		// Unknown types, including -1, fall back to the wifi icon.
		return R.string.icon_wifi;
	}

	@StringRes
	public static int networkTypeIcon() {
		final int networkType = networkType();
		switch (networkType) {
			case TRANSPORT_CELLULAR:
				return R.string.icon_sort;
			case TRANSPORT_ETHERNET:
				return R.string.icon_ethernet;
			case TRANSPORT_WIFI:
				return R.string.icon_wifi;
		}
		// As in the older version, -1 or any other transport falls back to the wifi icon.
		return R.string.icon_wifi;
	}

	public static void setNetworkStatus(final FNFontViewField topMenuNetworkStatus) {
		if (topMenuNetworkStatus == null) return;

		try {
			// Red when there is no connection, orange when connected but the internet flag is
			// false, green when both hold. isNetworkAvailable runs here and again on the next
			// line, and each run repeats its timestamp side effects.
			topMenuNetworkStatus.setTextColor(FNUIUtil.getColor(isNetworkAvailable() ? (internetInfo().mInternetAvailable ? R.color.green_color : R.color.orange_color) : R.color.red_color));
			// The warning dialog with the status text is attached only when not fully online;
			// otherwise the click listener is cleared.
			topMenuNetworkStatus.setOnClickListener(isNetworkConnectedAndAvailable() ? null : v -> new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(internetStatus()));
			topMenuNetworkStatus.setText(FNStringUtil.getStringForID(FNNetworkUtil.networkTypeIcon()));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Synchronized so that only one caller at a time can read and take the persisted timestamp.
	 */
	private static synchronized void sendOfflineDetailToServer() {
		final FNApplication application = FNApplicationHelper.application();

		final String timeStamp = application.getPersistedString("networkUnavailableTimestamp");
		if (FNObjectUtil.isEmptyStr(timeStamp)) return;

		// The key is removed before the request is sent, so a later call finds it empty while the
		// background request is still running.
		application.removePersistedKey("networkUnavailableTimestamp");

		final FNHttpRequest request = application.noInternetHttpRequest(timeStamp);
		if (request == null) {
			// With no request to send, the timestamp is put back so a later reconnection can try
			// again.
			application.persistString("networkUnavailableTimestamp", timeStamp);
			return;
		}

		// The send runs off the calling thread; the timestamp is restored only when the response
		// reports an error.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new FNRunnable() {
			@Override
			protected void execute() {
				final FNHttpClient packetSender = new FNHttpClient(request);

				// keep the timestamp so it is sent again later
				if (packetSender.doRequest(request.requestMethod()).isError()) {
					application.persistString("networkUnavailableTimestamp", timeStamp);
				}
			}
		});
	}

	/**
	 * Both flags start true, so the status reads as connected until a check or caller says
	 * otherwise.
	 */
	private static class BNEInternetInfo extends FNObject {

		private boolean mConnected = true;
		private boolean mInternetAvailable = true;

		private void setConnected(final boolean isConnected) {
			mConnected = isConnected;
			final FNApplication application = FNApplicationHelper.application();
			if (isConnected) {
				// When this resource is false, the stored timestamp is dropped instead of being
				// sent.
				if (application.getResources().getBoolean(R.bool.sendOfflineDetailToServer)) {
					final String timeStamp = application.getPersistedString("networkUnavailableTimestamp");
					if (FNObjectUtil.isNonEmptyStr(timeStamp)) {
						FNNetworkUtil.sendOfflineDetailToServer();
					}
				} else {
					application.removePersistedKey("networkUnavailableTimestamp");
				}
			} else {
				FNLogUtil.sendToLogger("******* No Internet Connection *******");
				final String timeStamp = application.getPersistedString("networkUnavailableTimestamp");
				// Only the first loss is stored; repeated offline checks keep the earliest
				// timestamp until reconnection clears or sends it.
				if (FNObjectUtil.isEmptyStr(timeStamp)) {
					application.persistString("networkUnavailableTimestamp", FNTimeUtil.currentTime().toServerFormat());
				}
			}
		}

		private void setInternetAvailable(final boolean isInternetAvailable) {
			mInternetAvailable = isInternetAvailable;
		}

		private String internetStatus() {
			// A missing connection takes priority over an unavailable internet, which takes
			// priority over the connected message.
			return FNStringUtil.getStringForID(!mConnected ? R.string.internet_not_connected : (!mInternetAvailable ? R.string.internet_not_available : R.string.internet_connected));
		}

		private long upSpeed;
		private long downSpeed;
	}
}
