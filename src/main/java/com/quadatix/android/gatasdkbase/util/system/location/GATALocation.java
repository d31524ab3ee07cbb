/*
 * Keeps the latest GPS and network fixes for filling reports. One instance per process registers a
 * single listener with the LocationManager for both providers and stores each fix by its provider.
 * fullLocation copies whichever fixes exist into a GATAEventBean. registerListener does nothing
 * unless canLocation was set true beforehand and fine location permission is granted.
 * removeListener stops the updates.
 */
package com.quadatix.android.gatasdkbase.util.system.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * 定位：记录最近的gps和网络位置，填入上报数据
 */
public class GATALocation {

	/**
	 * False by default. It must be set true before registerListener for any location to be
	 * gathered.
	 */
	public static boolean canLocation = false;
	private static GATALocation instance;

	private final Context context;
	private LocationManager locationManager;
	private Location gpsLocation;
	private Location networkLocation;
	/**
	 * Prevents a second registration, and lets removeListener skip when nothing is registered.
	 */
	private boolean registered = false;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Any provider other than GPS, network included, is stored in networkLocation.
			if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
				gpsLocation = location;
			} else {
				networkLocation = location;
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			GATALogger.d("location status " + provider + ":" + status);
		}

		@Override
		public void onProviderEnabled(String provider) {
			GATALogger.d("location enabled " + provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			GATALogger.d("location disabled " + provider);
		}
	};

	private GATALocation(Context context) {
		// Uses the application context so that the singleton does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized GATALocation getInstance(Context context) {
		if (instance == null) {
			instance = new GATALocation(context);
		}
		return instance;
	}

	/**
	 * 开始定位（需canLocation和定位权限）
	 */
	public void registerListener() {
		// Returns quietly when the feature is off, a listener is already registered, or
		// ACCESS_FINE_LOCATION is not granted.
		if (!canLocation || registered
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				// Only enabled providers are used. A stored last-known fix is passed through the
				// listener so that data exists before the first update arrives.
				if (locationManager.isProviderEnabled(provider)) {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						listener.onLocationChanged(last);
					}
					// Asks for updates at most every 60 s (60 * 1000 ms), with no minimum
					// distance.
					locationManager.requestLocationUpdates(provider, 60 * 1000, 0, listener);
				}
			}
			// Set even when neither provider was enabled, so later calls do nothing until
			// removeListener runs.
			registered = true;
		} catch (Exception e) {
			// An exception leaves registered false, so a later call tries again.
			GATALogger.exception(e);
		}
	}

	/**
	 * 结束定位
	 */
	public void removeListener() {
		if (registered) {
			// locationManager is always set whenever registered is true.
			locationManager.removeUpdates(listener);
			registered = false;
		}
	}

	public void fullLocation(GATAEventBean bean) {
		// Fields without a fix stay as they are. Fixes are not cleared by removeListener, so an
		// older fix can still be copied.
		if (gpsLocation != null) {
			bean.setGpsLat(gpsLocation.getLatitude());
			bean.setGpsLon(gpsLocation.getLongitude());
		}
		if (networkLocation != null) {
			bean.setNetworkLat(networkLocation.getLatitude());
			bean.setNetworkLon(networkLocation.getLongitude());
		}
	}
}
