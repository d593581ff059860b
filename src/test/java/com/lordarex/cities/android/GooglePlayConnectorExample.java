/*
 * Runs one city's PushSpring connector under Robolectric and prints whether a Play services dialog
 * is showing and which advertising id PushSpring holds. The city system property picks the
 * connector. Device state is written first: Play services and the id are installed only when
 * advertisingId is given, and limit_ad_tracking is always written. Then verifyGooglePlayServices
 * runs, and collectAndWait waits for collectAndroidAdvertisingId before the results are read.
 */
package com.lordarex.cities.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pushspring.sdk.PSGooglePlayConnector;
import com.pushspring.sdk.PushSpring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Does the PushSpring SDK's part for one city app: creates its connector and calls its two methods.
 * mvn -B -q test -Dtest=GooglePlayConnectorExample -Dcity=miami [-DadvertisingId=ID [-DlimitAdTracking=true]]
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayConnectorExample {

	@Test
	public void run() throws Exception {
		String city = System.getProperty("city", "houston");
		// The class is looked up as com.lordarex.cities.android.<city>.GooglePlayConnector, so
		// -Dcity=miami loads the miami package; an unknown city throws ClassNotFoundException and
		// fails the run.
		PSGooglePlayConnector connector = (PSGooglePlayConnector) Class
				.forName("com.lordarex.cities.android." + city + ".GooglePlayConnector")
				.getDeclaredConstructor().newInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String advertisingId = System.getProperty("advertisingId");
		if (advertisingId != null) {
			// Without this package, AdvertisingIdClient throws before it reads the id, so leaving
			// out advertisingId also means Play services are missing.
			installPlayServices(activity);
			Settings.Secure.putString(activity.getContentResolver(), "advertising_id", advertisingId);
		}
		// Boolean.getBoolean is true only when the property is set to true, so any other value
		// writes 0.
		Settings.Secure.putInt(activity.getContentResolver(), "limit_ad_tracking",
				Boolean.getBoolean("limitAdTracking") ? 1 : 0);

		// Sends Android log output to standard output, so the connector's messages appear beside
		// the printed results.
		ShadowLog.stream = System.out;
		connector.verifyGooglePlayServices(activity);
		collectAndWait(connector, activity);

		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println(city + ": Play services dialog shown: " + (dialog != null && dialog.isShowing()));
		System.out.println(city + ": PushSpring advertising id: "
				+ PushSpring.sharedPushSpring().getAndroidAdvertisingId());
	}

	static void installPlayServices(Context context) {
		PackageInfo info = new PackageInfo();
		info.packageName = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Calls collectAndroidAdvertisingId and waits, at most five seconds, for the threads it starts. */
	static void collectAndWait(PSGooglePlayConnector connector, Context context) throws InterruptedException {
		// Threads that are already alive are recorded first, so that only threads started by the
		// call are joined.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		connector.collectAndroidAdvertisingId(context);
		long deadline = System.currentTimeMillis() + 5000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// All joins share one five-second deadline; the max keeps each wait at least 1 ms,
			// because join(0) would wait forever.
			if (!before.contains(thread)) thread.join(Math.max(1, deadline - System.currentTimeMillis()));
		}
	}
}
