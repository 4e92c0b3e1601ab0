/*
 * Stand-in for the Google Play services app, a device app that these machines lack. Not a test: the README's
 * start command runs it. It launches the app's MainActivity, then does Play services' part: it delivers the fixes
 * and activity results given in the system properties "fixes" and "activities" to the app's two services, as the
 * PendingIntents that LocationUpdate registers would, and prints every row that the app stored in LocationInfo.db.
 */
package playservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rmit.ltif.sensingapp.controller.BackgroundLocationService;
import rmit.ltif.sensingapp.controller.MainActivity;
import rmit.ltif.sensingapp.model.BackgroundService;
import rmit.ltif.sensingapp.model.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesStandIn {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        CountDownLatch backgroundThreadDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(backgroundThreadDone::countDown);
        backgroundThreadDone.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // "lat,long;lat,long": one LocationResult a fix, an empty item an intent with no result.
        for (String fix : System.getProperty("fixes", "").split(";", -1)) {
            Intent intent = new Intent();
            if (!fix.isEmpty()) {
                String[] latLong = fix.split(",");
                Location location = new Location("fused");
                location.setLatitude(Double.parseDouble(latLong[0].trim()));
                location.setLongitude(Double.parseDouble(latLong[1].trim()));
                intent.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                        LocationResult.create(Collections.singletonList(location)));
            }
            deliver(BackgroundLocationService.class, intent);
        }
        // "WALKING:80,STILL:15;IN_VEHICLE:60": one ActivityRecognitionResult an item, with DetectedActivity's
        // constant names and confidences.
        for (String item : System.getProperty("activities", "").split(";", -1)) {
            Intent intent = new Intent();
            if (!item.isEmpty()) {
                List<DetectedActivity> activities = new ArrayList<>();
                for (String activity : item.split(",")) {
                    String[] typeConfidence = activity.split(":");
                    activities.add(new DetectedActivity(DetectedActivity.class.getField(typeConfidence[0].trim())
                            .getInt(null), Integer.parseInt(typeConfidence[1].trim())));
                }
                intent.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                        new ActivityRecognitionResult(activities, System.currentTimeMillis(),
                                SystemClock.elapsedRealtime()));
            }
            deliver(BackgroundService.class, intent);
        }

        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication(), "LocationInfo.db", null, 1)
                .getReadableDatabase();
        for (String table : new String[] {"Location_table", "Activity_table"}) {
            try (Cursor rows = db.rawQuery("SELECT * FROM " + table, null)) {
                while (rows.moveToNext()) {
                    StringBuilder line = new StringBuilder(table + ":");
                    for (int column = 0; column < rows.getColumnCount(); column++) {
                        line.append(' ').append(rows.getColumnName(column)).append('=').append(rows.getString(column));
                    }
                    System.out.println(line);
                }
            }
        }
        db.close();
    }

    /** Starts the service as a delivered PendingIntent does, then waits for its worker to handle the intent. */
    private static void deliver(Class<? extends Service> serviceClass, Intent intent) throws InterruptedException {
        Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
    }
}
