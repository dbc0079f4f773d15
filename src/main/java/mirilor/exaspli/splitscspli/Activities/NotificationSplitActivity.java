/*
 * Binds one switch to the main-notification preference: it shows the stored value at start and, on
 * each change, stores the new one. If FloatingViewService is running it is then stopped and
 * started, so it comes up again in the chosen mode. When the service is not running, only the
 * preference changes.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

/**
 * Turns the "Tap here to split screen" notification on or off.
 */
public class NotificationSplitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_split);
        ((TextView) findViewById(R.id.title_header)).setText("Notification");
        findViewById(R.id.bckbtn).setVisibility(View.VISIBLE);
        findViewById(R.id.bckbtn).setOnClickListener(v -> onBackPressed());
        final SharedPreferences sp = Prefs.get(this);
        SwitchButton switchNotification = findViewById(R.id.switch_notification);
        switchNotification.setChecked(sp.getBoolean(Constants.PREF_MAIN_NOTIFICATION, false));
        switchNotification.setOnCheckedChangeListener((view, isChecked) -> {
            // Written with apply before the restart; apply updates the in-memory preferences at
            // once, so the restarted service reads the new value.
            sp.edit().putBoolean(Constants.PREF_MAIN_NOTIFICATION, isChecked).apply();
            // FloatingViewService picks the button or the notification in onCreate only.
            if (AppUtil.isMyServiceRunning(this, FloatingViewService.class)) {
                Intent service = new Intent(this, FloatingViewService.class);
                stopService(service);
                startService(service);
            }
        });
    }
}
