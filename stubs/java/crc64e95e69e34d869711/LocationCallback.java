// Stand-in for the Xamarin-generated peer of the GMS LocationCallback (not in the project): GMS's own
// callback, unchanged.
package crc64e95e69e34d869711;

public class LocationCallback extends com.google.android.gms.location.LocationCallback {
}
