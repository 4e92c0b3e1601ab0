/*
 * Receives activity-recognition results from the PendingIntent that LocationUpdate registers,
 * picks the most probable activity and passes it to MainModel to log and store in the shared
 * LocationInfo.db.
 */
package rmit.ltif.sensingapp.model;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class BackgroundService  extends IntentService {
    private static final String DATABASE_NAME = "LocationInfo.db";
    private  ActivityRecognitionResult activityResult;
    private DetectedActivity detectedActivity;

    public BackgroundService() {
        super("BackgroundActivityService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        activityResult = ActivityRecognitionResult.extractResult(intent);
        DbHelper dbshelper = new DbHelper(getApplicationContext(), DATABASE_NAME, null, 1);
        // extractResult gives null when the intent carries no recognition result, and such intents
        // are dropped without writing anything.
        if(activityResult != null) {
            detectedActivity = activityResult.getMostProbableActivity();
            MainModel.getSingleton().updateActivity(detectedActivity,dbshelper);
        }
    }


}
