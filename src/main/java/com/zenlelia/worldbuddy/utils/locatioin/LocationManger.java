/*
 * A singleton that holds the latest AMap fix. initLoc must run first to build one high-accuracy,
 * single-shot client wired to mListener. Each startLocation call asks for a fix that the listener
 * later stores in mLatLng. getAMapLocation reads that field without waiting. When no fix has
 * arrived, it takes the newest last known location from the system's enabled providers, provided a
 * location permission is held, and otherwise returns (0, 0).
 */
package com.zenlelia.worldbuddy.utils.locatioin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * The device's position for the "nearby" lists. initLoc sets up the AMap location client,
 * startLocation asks it for a fix; getAMapLocation gives the last successful fix. Until AMap has
 * given one (it reports a failure without network), the system's last known location is used,
 * and when there is none either, (0, 0).
 */
public class LocationManger {

    private static final String TAG = "LocationManger";
    private static LocationManger sInstance;

    private Context mContext;
    private AMapLocationClient mClient;
    /**
     * Written in the listener's callback and read by callers of getAMapLocation. volatile makes
     * each new fix visible to readers on any thread.
     */
    private volatile LatLng mLatLng;

    private LocationManger() {
    }

    public static synchronized LocationManger getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManger();
        }
        return sInstance;
    }

    public void initLoc(Context context) {
        // The context is stored even when a client already exists, because lastSystemLocation
        // needs it. Using the application context avoids holding on to an activity.
        mContext = context.getApplicationContext();
        // A second call keeps the first client and its options.
        if (mClient != null) {
            return;
        }
        try {
            mClient = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setHttpTimeOut(20000);
            option.setNeedAddress(false);
            option.setLocationCacheEnable(true);
            mClient.setLocationOption(option);
            mClient.setLocationListener(mListener);
        } catch (Throwable t) {
            Log.e(TAG, "location client unavailable", t);
            mClient = null;
        }
    }

    /** Asks for one fix; the answer arrives later through the listener. */
    public void startLocation() {
        if (mClient == null) {
            Log.e(TAG, "startLocation before initLoc, or no location client");
            return;
        }
        try {
            mClient.startLocation();
        } catch (Throwable t) {
            Log.e(TAG, "location failed to start", t);
        }
    }

    /** The last known position, never null. */
    public LatLng getAMapLocation() {
        // The field is read once into a local so the null check and the return see the same fix.
        LatLng latLng = mLatLng;
        if (latLng != null) {
            return latLng;
        }
        Location system = lastSystemLocation();
        if (system != null) {
            return new LatLng(system.getLatitude(), system.getLongitude());
        }
        return new LatLng(0, 0);
    }

    private final AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                return;
            }
            // Only a successful result replaces the stored fix; a failure keeps the previous one,
            // if any.
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                Log.e(TAG, "location failed: " + location.getErrorCode() + " " + location.getErrorInfo());
            }
        }
    };

    @SuppressWarnings("MissingPermission")
    private Location lastSystemLocation() {
        if (mContext == null
                || (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // The fix with the latest timestamp wins. For example, a network fix from a minute ago
        // beats a GPS fix from an hour ago.
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // this provider needs a permission the app does not have
            }
        }
        return best;
    }
}
