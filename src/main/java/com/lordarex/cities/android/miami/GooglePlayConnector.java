/*
 * Implements PushSpring's Google Play connector: one call checks Play services on an activity and
 * shows an error dialog if the library supplies one. The other fetches the advertising ID on a
 * separate thread and hands it to the PushSpring singleton when ad tracking is not limited.
 * Neither method keeps state, so they may be called in any order.
 */
package com.lordarex.cities.android.miami;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pushspring.sdk.PSGooglePlayConnector;
import com.pushspring.sdk.PushSpring;

import java.io.IOException;

public class GooglePlayConnector implements PSGooglePlayConnector {

	protected static final String TAG = "PushSpring:PSGooglePlayConnector";

	public void verifyGooglePlayServices(Activity mainActivity) {
		// The status is either success or an error code; getErrorDialog below turns it into a
		// dialog or null.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mainActivity);

		Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, mainActivity, 69,
				new DialogInterface.OnCancelListener() {
					// Cancelling the dialog only closes it; no retry or callback follows.
					public void onCancel(DialogInterface dialog) {}
				});

		if (errorDialog != null) errorDialog.show();
	}

	public void collectAndroidAdvertisingId(final Context context) {

		new Thread(new Runnable(){
			public void run() {

				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

					if(!adInfo.isLimitAdTrackingEnabled()) {
						PushSpring.sharedPushSpring().setAndroidAdvertisingId(adInfo.getId());
					} else {
						Log.d(TAG, "Limit Ad Tracking Enabled");
					}
				} catch(IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {}
			}
		}).start();

	}

}
