/*
 * Receives Google Play services location callbacks and hands both availability changes and
 * location results to native methods bound by the Mono runtime. The static block registers the two
 * natives at class load, the constructor attaches a managed peer, and the reference list holds
 * objects the runtime asks this instance to keep.
 */
package solvetec;

public class FusedLocationProviderCallback
	extends crc64e95e69e34d869711.LocationCallback
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Two entries, one per overridden callback, each giving native name, JNI signature and
		// handler getter, separated by newlines; the final empty string adds nothing.
		__md_methods = 
			"n_onLocationAvailability:(Lcom/google/android/gms/location/LocationAvailability;)V:GetOnLocationAvailability_Lcom_google_android_gms_location_LocationAvailability_Handler\n" +
			"n_onLocationResult:(Lcom/google/android/gms/location/LocationResult;)V:GetOnLocationResult_Lcom_google_android_gms_location_LocationResult_Handler\n" +
			"";
		mono.android.Runtime.register ("SushiKinLoyalty.Droid.FusedLocationProviderCallback, SushiKinLoyalty.Android", FusedLocationProviderCallback.class, __md_methods);
	}


	public FusedLocationProviderCallback ()
	{
		super ();
		if (FusedLocationProviderCallback.class == FusedLocationProviderCallback.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.FusedLocationProviderCallback, SushiKinLoyalty.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onLocationAvailability (com.google.android.gms.location.LocationAvailability availability)
	{
		n_onLocationAvailability (availability);
	}

	private native void n_onLocationAvailability (com.google.android.gms.location.LocationAvailability availability);


	@Override
	public void onLocationResult (com.google.android.gms.location.LocationResult result)
	{
		// No work happens on the Java side, so all handling of the result lives behind
		// n_onLocationResult.
		n_onLocationResult (result);
	}

	private native void n_onLocationResult (com.google.android.gms.location.LocationResult result);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
