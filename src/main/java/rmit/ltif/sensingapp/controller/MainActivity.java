package rmit.ltif.sensingapp.controller;

import android.app.Activity;
import android.os.Bundle;

import rmit.ltif.sensingapp.model.BackgroundThread;

/**
 * The launcher. It hands itself to BackgroundThread, which connects to Google Play services.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs asynchronously, so onCreate returns before BackgroundThread has tried to connect to
        // Play services.
        new BackgroundThread().execute(this);
    }
}
