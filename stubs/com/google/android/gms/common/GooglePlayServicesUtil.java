// Stand-in for Google Play services, which is not rebuilt here: it decides from the device's installed packages.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {

	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/** 0 (success) when the device has Play services installed, 1 (service missing) when not. */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Only package presence is checked here. Real Play services also report disabled, outdated
		// or invalid installs, with other codes.
		try {
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		if (errorCode == 0) return null;
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is missing on this device.")
				.setOnCancelListener(cancelListener)
				.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)), requestCode);
					}
				})
				.create();
	}
}
