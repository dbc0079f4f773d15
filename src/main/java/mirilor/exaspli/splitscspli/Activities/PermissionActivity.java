/*
 * A consent screen shown before the main settings screen. The exit button closes the task's
 * activities with finishAffinity. The grant button stores the accessibility-consent flag in the
 * preferences from Prefs.get and then opens SettingMain. The lifecycle overrides only call through
 * to super.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

public class PermissionActivity extends AppCompatActivity {
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // sp is fetched here, before either listener can run, because the grant handler writes
        // through it.
        sp = Prefs.get(this);
        findViewById(R.id.btnExitApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity, not just this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btnGrantPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the consent flag is stored before SettingMain
                // starts. This activity is not finished, so back returns here.
                sp.edit().putBoolean(Constants.ACCESSIBILITY_USER_CONSENT, true).commit();
                Intent intent = new Intent(getApplicationContext(), SettingMain.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
