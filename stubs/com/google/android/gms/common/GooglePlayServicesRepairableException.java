// Stand-in for Google Play services: Play services that the user could repair.
package com.google.android.gms.common;

/**
 * Unlike the Play services class, which carries a connection status code and a repair intent, this
 * stub holds neither.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
