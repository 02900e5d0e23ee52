/*
 * Lets the user place a draggable clinic marker on a map and returns its coordinates to the
 * caller. It starts from the lattitude and longitude extras when a location extra is present.
 * Otherwise, fused location updates registered in onConnected keep moving the marker to the last
 * known position. The isLocationFromAddress flag, set from the intent or by dragging the marker,
 * stops those updates from overwriting the chosen point. Done writes mLocation into the result and
 * finishes.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends BaseActivity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = GoogleMapActivity.class.getSimpleName();

	private Button mBtnDone;

	/**
	 * Static, so the map object outlives this activity and is shared by every instance; setupMap
	 * and addMarker refetch it from the fragment only when it is null.
	 */
	private static GoogleMap mMap = null;

	private Location mLocation = null;

	private GoogleApiClient mLocationClient = null;

	// flag when location set from address
	private boolean isLocationFromAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_map);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#1571B4")));
		if (getIntent().getExtras() != null) {

			Log.d(TAG, "Setting location details");
			isLocationFromAddress = getIntent().getExtras().getBoolean(
					"locationFromAddress");

			// Coordinates are read only when the location string extra exists, using the same keys
			// onClick writes back, so an earlier result can reopen the map at that point.
			if (getIntent().getExtras().getString("location") != null) {
				Location location = new Location("");
				location.setLatitude(getIntent().getExtras()
						.getDouble("lattitude"));
				location.setLongitude(getIntent().getExtras().getDouble(
						"longitude"));
				setLocation(location);
			}

			showSimpleAlert("You can long press the marker and drag it to clinic location on map");

		}

		// The passed location is stored before addMarker runs, so it is drawn at once. initViews
		// fetches the map before setupMap, so setupMap's listener branch can apply.
		initViews();
		initLocationClient();
		setupMap();
		addMarker();
	}

	private void initViews() {
		getSupportActionBar().setTitle("Clinic Location");
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapLocation)).getMap();
		mBtnDone = (Button) findViewById(R.id.btnDone);
		mBtnDone.setOnClickListener(this);
	}

	/**
	 * Builds the client only when checkPlayServices succeeds, so mLocationClient may stay null,
	 * which onPause and onResume check. If location is turned off, the settings dialog is offered
	 * at once.
	 */
	private void initLocationClient() {
		if (checkPlayServices()) {
			Log.d(TAG, "Initialising Location Client.");
			mLocationClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(
					this).addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();

			if (!mLocationClient.isConnected()) {
				mLocationClient.connect();
			}

			if (!isLocationEnabled()) {
				showLocationSettingDialog();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle arg0) {

		Log.d(TAG, "Location client is connected ");

		// Requests high-accuracy updates every 50000 ms, that is every 50 seconds; each reconnect
		// in onResume brings a new onConnected and a new request.
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(50000);
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mLocationClient, mLocationRequest, new LocationListener() {

					@Override
					public void onLocationChanged(Location arg0) {
						if (!isLocationFromAddress) {
							Log.d(TAG, "Setting up MAP");
							// The marker moves to the client's last known location rather than to
							// the delivered arg0, and only while no location came from the intent
							// or a drag.
							setLocation(LocationServices.FusedLocationApi
									.getLastLocation(mLocationClient));
							addMarker();
						}
					}
				});

	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Log.w(getClass().getSimpleName(),
				"onConnectionSuspended() called, whatever that means");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnDone:
			Intent intent = new Intent();
			// Without a location the result is still RESULT_OK, but the intent carries no
			// coordinates.
			if (getLocation() != null) {
				intent.putExtra("location", "location");
				intent.putExtra("lattitude", getLocation().getLatitude());
				intent.putExtra("longitude", getLocation().getLongitude());
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void setupMap() {
		// When the map is null this only fetches it, and none of the settings or listeners below
		// are applied on that call.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapLocation)).getMap();

		} else {

			mMap.setMyLocationEnabled(true);
			mMap.getUiSettings().setZoomControlsEnabled(true);
			mMap.clear();
			mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

				@Override
				public boolean onMyLocationButtonClick() {

					if (!isLocationEnabled()) {
						showLocationSettingDialog();
					} else {
						setLocation(LocationServices.FusedLocationApi
								.getLastLocation(mLocationClient));
						if (getLocation() != null) {
							addMarker();
						}
					}
					// Returning false lets the map also run its default my-location handling,
					// moving the camera to the user's position.
					return false;
				}
			});

			mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

				@Override
				public void onMarkerDragStart(Marker arg0) {

				}

				@Override
				public void onMarkerDragEnd(Marker arg0) {
					// After a drag, the marker position becomes the chosen location and later
					// location updates no longer replace it.
					isLocationFromAddress = true;
					LatLng position = arg0.getPosition();
					double lat = position.latitude;
					double lng = position.longitude;
					Log.d(TAG, "on drag end :" + lat + " dragLong :" + lng);

					Location mLocation = new Location("");
					mLocation.setLatitude(lat);
					mLocation.setLongitude(lng);
					setLocation(mLocation);
				}

				@Override
				public void onMarkerDrag(Marker arg0) {

				}
			});
		}
	}

	/**
	 * method to add the marker
	 */
	private void addMarker() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapLocation)).getMap();
		}

		// Clears existing markers first so each call leaves a single draggable marker, then
		// animates the camera to zoom level 18 on it.
		if (getLocation() != null) {
			mMap.clear();
			mMap.addMarker(
					new MarkerOptions().position(
							new LatLng(getLocation().getLatitude(),
									getLocation().getLongitude())).title(
							"Clinic Location")).setDraggable(true);

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					getLocation().getLatitude(), getLocation().getLongitude()),
					18));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The client is disconnected while paused and reconnected in onResume, which triggers a
		// fresh onConnected.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLocationClient != null) {
			Log.d(TAG, "Connecting location client");
			mLocationClient.connect();
		}
	}

	public Location getLocation() {
		return mLocation;
	}

	public void setLocation(Location mLocation) {
		this.mLocation = mLocation;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
