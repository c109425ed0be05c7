package alrafen.lamp.flashlight;

import android.app.Activity;
import android.os.Bundle;

/**
 * Display light: the whole screen shines white.
 */
public class DisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
    }
}
