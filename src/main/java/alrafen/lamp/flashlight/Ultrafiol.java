package alrafen.lamp.flashlight;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ultraviolet screen: the whole screen shines violet.
 */
public class Ultrafiol extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultrafiol);
    }
}
