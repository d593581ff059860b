// Stand-in for the PushSpring SDK: the type through which it reaches Google Play services.
package com.pushspring.sdk;

import android.app.Activity;
import android.content.Context;

public interface PSGooglePlayConnector {

	void verifyGooglePlayServices(Activity mainActivity);

	void collectAndroidAdvertisingId(Context context);
}
