/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView with JavaScript
 * enabled. settingToolbar puts a title in the shared header and turns on a back button that runs
 * the normal back handling.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Util.AppUtil;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView privacypolicyweb = findViewById(R.id.privacypolicyweb);
        privacypolicyweb.getSettings().setJavaScriptEnabled(true);
        privacypolicyweb.loadUrl("file:///android_asset/privacypolicy.html");
        settingToolbar("Privacy Policy");
    }

    /**
     * The layout must contain a TextView with id title_header and a view with id bckbtn. The cast
     * below requires bckbtn to be an ImageView.
     */
    public void settingToolbar(String title) {
        ((TextView) findViewById(R.id.title_header)).setText(title);
        findViewById(R.id.bckbtn).setVisibility(View.VISIBLE);
        findViewById(R.id.bckbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppUtil.animationRotation((ImageView) findViewById(R.id.bckbtn));
    }

}
