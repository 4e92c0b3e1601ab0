/*
 * Receives fused-location updates from the PendingIntent that LocationUpdate registers, and hands
 * the newest fix to the MainModel singleton, which logs it and stores it through DbHelper.
 * IntentService runs onHandleIntent on one worker thread, one intent at a time.
 */
package rmit.ltif.sensingapp.controller;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import rmit.ltif.sensingapp.model.DbHelper;
import rmit.ltif.sensingapp.model.MainModel;

public class BackgroundLocationService extends IntentService {

    private static final String DATABASE_NAME = "LocationInfo.db";

    public BackgroundLocationService() {
        super("BackgroundLocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Uses the same database file and version as BackgroundService, so location and activity
        // rows go into one database.
        DbHelper dbshelper = new DbHelper(getApplicationContext(), DATABASE_NAME, null, 1);
        if (LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            MainModel.getSingleton().updateLocation(locationResult.getLastLocation(),dbshelper);
        }

        if (LocationAvailability.hasLocationAvailability(intent)) {
            LocationAvailability locationAvailability =
                    LocationAvailability.extractLocationAvailability(intent);
        }

    }
}
