/*
 * Shows the splash layout and, after SPLASH_DELAY on the main thread, picks the next screen from
 * the stored consent flag. It starts that screen and finishes itself, so Back from that screen
 * does not return to the splash.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

/**
 * Launcher: after a short pause it opens SettingMain once the user has given consent, and
 * PermissionActivity before that.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the delay ends, not in onCreate, so it is whatever is stored at that
                // moment; with nothing stored it is false and PermissionActivity opens.
                boolean consent = Prefs.get(SplashActivity.this)
                        .getBoolean(Constants.ACCESSIBILITY_USER_CONSENT, false);
                startActivity(new Intent(SplashActivity.this,
                        consent ? SettingMain.class : PermissionActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
