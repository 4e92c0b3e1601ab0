/*
 * Connects a Google Play services client with the location and activity-recognition APIs and, once
 * connected, registers two update streams whose results go to background services rather than to
 * callbacks here. createGoogleApiClient must run first because it sets the Activity and the client
 * that every later step uses. onConnected then fires asynchronously, logs any last known fix, and
 * calls startLocationUpdates and startActivityUpdates in turn. Location results go to
 * BackgroundLocationService and activity results go to BackgroundService, each through its own
 * PendingIntent.
 */
package rmit.ltif.sensingapp.model;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import rmit.ltif.sensingapp.controller.BackgroundLocationService;

public class LocationUpdate implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private Activity activity;
    public void createGoogleApiClient(Activity mActivity) {
        activity = mActivity;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .build();
        mGoogleApiClient.connect();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates are requested every 10 seconds at high accuracy, but may arrive as often as
        // every 5 seconds when other requests produce fixes sooner.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // The last known location, when one exists, is only logged. Location and activity updates
        // start either way.
        if (mLastLocation != null) {
            Log.i("latitude",""+ mLastLocation.getLatitude());
            Log.i("longitude",""+mLastLocation.getLongitude());
        }

        startLocationUpdates();
        startActivityUpdates();



    }



    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
    protected void startLocationUpdates() {
        createLocationRequest();
        Intent intent = new Intent(activity, BackgroundLocationService.class);
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent. Both methods pass request code 0,
        // yet their intents target different service classes, so the two stay distinct.
        PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, pendingIntent);
    }

    protected void startActivityUpdates() {
        Intent intent = new Intent(activity, BackgroundService.class);
        PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The detection interval is read from MainModel at this moment, so a later
        // setFrequencyForUpdates has no effect until updates are requested again.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                mGoogleApiClient,
                MainModel.getSingleton().getFrequencyForUpdates(),
                pendingIntent);
    }

}
