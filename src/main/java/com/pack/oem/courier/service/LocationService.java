/*
 * On its first start the service asks for GPS fixes at most every 30 seconds or 10 metres, and
 * writes each fix to the shared settings as text. When "force_upload_location" is true, the flag
 * is cleared before a background thread posts the fix, so one request leads to one upload.
 * START_STICKY lets the system restart the service after killing it, and onDestroy removes the
 * updates.
 */
package com.pack.oem.courier.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.pack.oem.courier.label.LocationUploader;
import com.pack.oem.courier.label.PrefUtil;
import com.xmq.mode.util.Logger;

/**
 * Follows the device's GPS position and keeps the last one as "latitude" and "longitude"; while
 * "force_upload_location" is set, the next one is uploaded at once and the setting cleared.
 */
public class LocationService extends Service implements LocationListener {
	private LocationManager locationManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated startService calls reach here each time; the null check registers the listener
		// only once.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 10, this);
			} catch (SecurityException | IllegalArgumentException e) {
				Logger.d("no location: " + e);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		PrefUtil.getInstance().putString(this, "latitude", location.getLatitude() + "");
		PrefUtil.getInstance().putString(this, "longitude", location.getLongitude() + "");
		// Clearing the flag first means a fix that arrives while the upload runs starts no second
		// one.
		if (PrefUtil.getInstance().getValue(this, "force_upload_location", false)) {
			PrefUtil.getInstance().putBoolean(this, "force_upload_location", false);
			// upload blocks on the network, and fixes arrive on the main thread where
			// onStartCommand registered.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LocationUploader.upload(LocationService.this);
				}
			}).start();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
