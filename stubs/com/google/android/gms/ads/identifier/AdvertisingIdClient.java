// Stand-in for Google Play services' advertising id: read from the device's secure settings
// "advertising_id" and "limit_ad_tracking" (1 is limited).
package com.google.android.gms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class AdvertisingIdClient {

	/**
	 * Unlike Play services, which fetches the id from its own service and rejects calls from the
	 * main thread, this stub reads secure settings and runs on any thread.
	 */
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != 0) throw new GooglePlayServicesNotAvailableException(status);

		ContentResolver resolver = context.getContentResolver();
		String id = Settings.Secure.getString(resolver, "advertising_id");
		if (id == null) throw new IOException("The device has no advertising id");
		return new Info(id, Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 1);
	}

	public static class Info {

		private final String id;
		private final boolean limitAdTrackingEnabled;

		public Info(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}
}
