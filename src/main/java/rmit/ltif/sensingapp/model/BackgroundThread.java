/*
 * Runs off the UI thread to build a LocationUpdate and connect its Google API client for the given
 * Activity, which starts the background sensing chain.
 */
package rmit.ltif.sensingapp.model;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;

public class BackgroundThread extends AsyncTask<Activity, Void, Void>{

    private LocationUpdate locationUpdate;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private Activity activity;

    @Override
    protected Void doInBackground(Activity... params) {
           // Needs at least one Activity argument, and only the first is used.
           activity = params[0];
           locationUpdate = new LocationUpdate();
           locationUpdate.createGoogleApiClient(params[0]);
           return null;
    }
}
