// Stand-in for the PushSpring SDK: the one instance of the process keeps the advertising id it is given.
package com.pushspring.sdk;

public class PushSpring {

	private static final PushSpring SHARED = new PushSpring();

	// Set from the connector's own thread, read from others.
	private volatile String androidAdvertisingId;

	public static PushSpring sharedPushSpring() {
		return SHARED;
	}

	public void setAndroidAdvertisingId(String androidAdvertisingId) {
		this.androidAdvertisingId = androidAdvertisingId;
	}

	public String getAndroidAdvertisingId() {
		return androidAdvertisingId;
	}
}
