/*
 * Holds one shared, eagerly created instance that the background services call to log each new
 * location or activity and forward it to the DbHelper they pass in. It also holds the
 * activity-detection interval that LocationUpdate reads.
 */
package rmit.ltif.sensingapp.model;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.DetectedActivity;

public class MainModel {
   private static  MainModel mainModel = new MainModel();
   /**
    * Milliseconds between activity detections, so 5000 means one every five seconds.
    */
   private int frequencyForUpdates = 5000;

    public static  MainModel getSingleton(){
          return mainModel;
    }

    public int getFrequencyForUpdates() {
        return frequencyForUpdates;
    }

    public void setFrequencyForUpdates(int frequencyForUpdates) {
        this.frequencyForUpdates = frequencyForUpdates;
    }

    public void updateLocation(Location location,DbHelper dbshelper){
        Log.i("Latitude", location.getLatitude() + "");
        Log.i("Longitude", location.getLongitude() + "");
        dbshelper.addLocation(location.getLatitude(), location.getLongitude());
    }

    public void updateActivity(DetectedActivity detectedActivity, DbHelper dbshelper){
        Log.i("detectedActivity",detectedActivity.toString());
        dbshelper.addActivity(detectedActivity.toString());
    }
}
