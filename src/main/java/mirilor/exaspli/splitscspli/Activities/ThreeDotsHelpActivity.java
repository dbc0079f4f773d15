/*
 * Each menu row starts one action. Two rows open further screens, one shows the rate prompt
 * through Taper_AppRater, and one hands a text with the app's store address to the system share
 * chooser. The header's back arrow only calls onBackPressed.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.RateUsContent.Taper_AppRater;

/**
 * SettingMain's three-dots menu: help pages, privacy policy, rate us and share.
 */
public class ThreeDotsHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_dots_help);
        ((TextView) findViewById(R.id.title_header)).setText("Help");
        findViewById(R.id.bckbtn).setVisibility(View.VISIBLE);
        findViewById(R.id.bckbtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.help_click).setOnClickListener(v ->
                startActivity(new Intent(this, InformationHelpActivity.class)));
        findViewById(R.id.privacy_policy).setOnClickListener(v ->
                startActivity(new Intent(this, PrivacyPolicy.class)));
        // The arguments go to Taper_AppRater unchanged; the layout and the three ids name the
        // prompt view and its buttons.
        findViewById(R.id.rate_us).setOnClickListener(v ->
                Taper_AppRater.showRateDialog(this, R.layout.layout_rateus, R.id.nothanks,
                        R.id.remindme, R.id.rate_now, "start", true, -1));
        findViewById(R.id.share_app).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The store address is built from getPackageName, so it follows the installed package;
            // the test checks that it ends with this app's id.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + ": https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share app"));
        });
    }
}
