/*
 * Checks every city's connector against the same Robolectric device. verifyGooglePlayServices must
 * show a repair dialog only when Play services are missing. collectAndroidAdvertisingId must hand
 * the id to the shared PushSpring instance, except when ad tracking is limited or the lookup
 * fails. Tests write device state into the application's package manager and secure settings.
 * PushSpring's id is cleared before each test, because its static single instance outlives them.
 */
package com.lordarex.cities.android;

import static com.lordarex.cities.android.GooglePlayConnectorExample.collectAndWait;
import static com.lordarex.cities.android.GooglePlayConnectorExample.installPlayServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.pushspring.sdk.PSGooglePlayConnector;
import com.pushspring.sdk.PushSpring;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayConnectorTest {

	private static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

	private final PSGooglePlayConnector[] connectors = {
			new com.lordarex.cities.android.houston.GooglePlayConnector(),
			new com.lordarex.cities.android.detroit.GooglePlayConnector(),
			new com.lordarex.cities.android.losangeles.GooglePlayConnector(),
			new com.lordarex.cities.android.miami.GooglePlayConnector(),
			new com.lordarex.cities.android.minneapolis.GooglePlayConnector() };

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetPushSpring() {
		PushSpring.sharedPushSpring().setAndroidAdvertisingId(null);
	}

	@Test
	public void missingPlayServicesShowTheRepairDialog() {
		for (PSGooglePlayConnector connector : connectors) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			connector.verifyGooglePlayServices(activity);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The click must start an activity for result with request code 69; idling the main
			// looper first runs any work the click posted.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(69, shadowOf(activity).getNextStartedActivityForResult().requestCode);

			// A second dialog on the same activity is cancelled to check the cancel path;
			// ShadowDialog.reset then clears the latest dialog before the next connector.
			connector.verifyGooglePlayServices(activity);
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.cancel();
			assertFalse(dialog.isShowing());
			ShadowDialog.reset();
		}
	}

	@Test
	public void installedPlayServicesShowNoDialog() {
		installPlayServices(context);
		for (PSGooglePlayConnector connector : connectors) {
			connector.verifyGooglePlayServices(Robolectric.buildActivity(Activity.class).setup().get());
		}
		// This holds only if none of the five connectors shows a dialog while the package is
		// installed.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void advertisingIdReachesPushSpring() throws Exception {
		installPlayServices(context);
		Settings.Secure.putString(context.getContentResolver(), "advertising_id", ID);
		for (PSGooglePlayConnector connector : connectors) {
			// The id is cleared inside the loop, so each connector must set it itself and cannot
			// pass because the previous connector set it.
			resetPushSpring();
			collectAndWait(connector, context);
			assertEquals(ID, PushSpring.sharedPushSpring().getAndroidAdvertisingId());
		}
	}

	@Test
	public void limitedAdTrackingOrFailedLookupSetsNoId() throws Exception {
		// First pass: the id exists but Play services are not installed, so the lookup throws. The
		// second pass installs them and limits tracking.
		Settings.Secure.putString(context.getContentResolver(), "advertising_id", ID);
		for (PSGooglePlayConnector connector : connectors) {
			collectAndWait(connector, context);
		}
		installPlayServices(context);
		Settings.Secure.putInt(context.getContentResolver(), "limit_ad_tracking", 1);
		for (PSGooglePlayConnector connector : connectors) {
			collectAndWait(connector, context);
		}
		assertNull(PushSpring.sharedPushSpring().getAndroidAdvertisingId());
		// Each log line under the connector tag must be the limit message, one per connector, so
		// the failed lookups of the first pass log nothing under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushSpring:PSGooglePlayConnector")) {
			assertEquals("Limit Ad Tracking Enabled", item.msg);
		}
		assertEquals(connectors.length, ShadowLog.getLogsForTag("PushSpring:PSGooglePlayConnector").size());
	}
}
