/*
 * Receives the result of an HMS last-location request, then logs the coordinates and passes the
 * location to the provider's saveLocation.
 */
package co.solretra.sdk.location2;

import android.location.Location;

import co.solretra.sdk.util.Logger;

import com.huawei.hmf.tasks.OnSuccessListener;

public final class LastLocationListener implements OnSuccessListener<Location> {

    public final HmsFusedLocationProvider locationHandler;

    public LastLocationListener(HmsFusedLocationProvider locationHandler) {
        this.locationHandler = locationHandler;
    }

    @Override
    public void onSuccess(Location location) {
        // A successful task can still deliver null, and then nothing is logged or saved.
        if (location != null) {
            Logger.INSTANCE.log("SolretraSDK", "Set last known GPS (HMS-fused) location to: " + location.getLatitude() + ", " + location.getLongitude());
            locationHandler.saveLocation(location);
        }
    }
}
