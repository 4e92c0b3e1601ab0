/*
 * These Robolectric tests drive the app without a device. One launches MainActivity and checks the
 * Play services log. The others start the two services with intents that carry a location or
 * activity result, then read back through DbHelper what landed in LocationInfo.db. deliver polls
 * until the service stops itself, so rows only queries once the worker has finished with the
 * intent.
 */
package rmit.ltif.sensingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rmit.ltif.sensingapp.controller.BackgroundLocationService;
import rmit.ltif.sensingapp.controller.MainActivity;
import rmit.ltif.sensingapp.model.BackgroundService;
import rmit.ltif.sensingapp.model.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class SensingAppTest {

    @Test
    public void launchingMainActivityConnectsToPlayServices() throws Exception {
        // setup runs the activity through create, start and resume, so onCreate has queued
        // BackgroundThread before the latch task below is queued.
        Robolectric.buildActivity(MainActivity.class).setup();
        // BackgroundThread runs on AsyncTask's serial executor: a task queued after it runs once it is done.
        CountDownLatch backgroundThreadDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(backgroundThreadDone::countDown);
        // await returns false after 20 seconds, which fails the test instead of hanging it.
        assertTrue(backgroundThreadDone.await(20, TimeUnit.SECONDS));
        // Idling the main looper runs whatever the finished task posted back to the main thread
        // before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // No Play Store is installed under Robolectric, so the connection attempt shows up as this
        // logged message rather than as a live connection.
        assertTrue(ShadowLog.getLogsForTag("GooglePlayServicesUtil").stream().anyMatch(log ->
                log.msg.equals("rmit.ltif.sensingapp requires the Google Play Store, but it is missing.")));
    }

    @Test
    public void locationResultStoresItsLastFix() throws Exception {
        // An intent without a result must still be handled, and deliver asserts that the service
        // stops itself.
        deliver(BackgroundLocationService.class, new Intent());
        deliver(BackgroundLocationService.class, new Intent().putExtra(
                "com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Arrays.asList(fix(-37.81, 144.96), fix(-37.8, 144.97)))));

        // Of the two fixes, (-37.81, 144.96) then (-37.8, 144.97), only the second is expected, as
        // the single row "-37.8 144.97".
        assertEquals(Arrays.asList("-37.8 144.97"), rows("SELECT latitude || ' ' || longitude FROM Location_table"));
    }

    @Test
    public void recognitionResultStoresTheMostProbableActivity() throws Exception {
        deliver(BackgroundService.class, new Intent());
        deliver(BackgroundService.class, new Intent().putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 80),
                        new DetectedActivity(DetectedActivity.STILL, 15)), 1000, 1000)));

        // WALKING at 80 outranks STILL at 15, and the row holds DetectedActivity's string form.
        assertEquals(Arrays.asList("DetectedActivity [type=WALKING, confidence=80]"),
                rows("SELECT activity FROM Activity_table"));
    }

    /** Starts the service as a delivered PendingIntent does and waits until its worker has handled the intent. */
    private static void deliver(Class<? extends Service> serviceClass, Intent intent) throws InterruptedException {
        Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
        // Up to 200 polls of 100 ms, so about 20 seconds.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static List<String> rows(String query) {
        List<String> rows = new ArrayList<>();
        // Opens the same database name and version the app uses, and the try closes the cursor and
        // then the database.
        try (SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication(), "LocationInfo.db", null, 1)
                .getReadableDatabase(); Cursor cursor = db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }
}
