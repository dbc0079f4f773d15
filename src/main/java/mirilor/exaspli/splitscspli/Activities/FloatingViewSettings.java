/*
 * Lets the user set up the floating button with three switches, two sliders and two colour
 * pickers. Each control reads its stored value from the shared preferences at start and writes it
 * back on change. Slider and colour changes are stored first and then announced with
 * AppUtil.broadcast_intent, so a running FloatingViewService can pick them up. The show-button
 * switch instead stops and starts a running service. All listeners use the preferences object set
 * in onCreate, so sp must be assigned before either bind helper runs.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

/**
 * Settings of the floating button. Values that FloatingViewService re-reads are announced with
 * AppUtil.broadcast_intent; the button itself is built only when the service is created.
 */
public class FloatingViewSettings extends AppCompatActivity {
    /**
     * Read by index together with COLORS: picking row n stores COLORS[n], so both arrays must keep
     * the same length and order.
     */
    private static final String[] COLOR_NAMES = {"Blue", "Red", "Green", "Black", "White"};
    private static final int[] COLORS = {0xFF1E88E5, 0xFFE53935, 0xFF43A047, Color.BLACK,
            Color.WHITE};
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_view_settings);
        ((TextView) findViewById(R.id.title_header)).setText("Floating button");
        findViewById(R.id.bckbtn).setVisibility(View.VISIBLE);
        findViewById(R.id.bckbtn).setOnClickListener(v -> onBackPressed());
        sp = Prefs.get(this);

        SwitchButton switchFloating = findViewById(R.id.switch_floating);
        switchFloating.setChecked(sp.getBoolean(Constants.PREF_MAIN_SERVICE, false));
        // The preference is written before the permission check, so a switch turned on without
        // overlay permission stays stored as on while the permission prompt shows. Otherwise
        // (switch off, or on with permission) a running service is stopped and started again so it
        // rebuilds from the new value; a stopped service is not started here.
        switchFloating.setOnCheckedChangeListener((view, isChecked) -> {
            sp.edit().putBoolean(Constants.PREF_MAIN_SERVICE, isChecked).apply();
            if (isChecked && !Settings.canDrawOverlays(this)) {
                AppUtil.overlayPermission(this);
            } else if (AppUtil.isMyServiceRunning(this, FloatingViewService.class)) {
                Intent service = new Intent(this, FloatingViewService.class);
                stopService(service);
                startService(service);
            }
        });

        SwitchButton switchOverlay = findViewById(R.id.switch_notification_overlay);
        switchOverlay.setChecked(sp.getBoolean(Constants.PREF_OVERLAY_NOTIFICATION, false));
        switchOverlay.setOnCheckedChangeListener((view, isChecked) -> {
            sp.edit().putBoolean(Constants.PREF_OVERLAY_NOTIFICATION, isChecked).apply();
            // The service shows this notification only while it shows its button.
            if (sp.getBoolean(Constants.PREF_MAIN_SERVICE, false)
                    && AppUtil.isMyServiceRunning(this, FloatingViewService.class)) {
                AppUtil.notificationManager(this, isChecked);
            }
        });

        SwitchButton switchSlide = findViewById(R.id.slideto_side);
        switchSlide.setChecked(sp.getBoolean(Constants.PREF_SLIDE, false));
        // Only stored, with no broadcast or restart, so a running service gets no notice of this
        // change.
        switchSlide.setOnCheckedChangeListener((view, isChecked) ->
                sp.edit().putBoolean(Constants.PREF_SLIDE, isChecked).apply());

        bindSeekBar(R.id.backbtn_size, R.id.size_indicator, Constants.PREF_FLOATING_SIZE, 100);
        bindSeekBar(R.id.opacityseek, R.id.opacity_indicator, Constants.PREF_OPACITY, 205);
        bindColor(R.id.colorpicker_nav_bg, R.id.imgview_nav_bg, R.color.colorPrimary);
        bindColor(R.id.colorpicker_btn, R.id.imgview_btn, R.color.white);
    }

    /**
     * Binds one slider to an int preference. The stored value, or defaultValue when absent, is set
     * before the listener is attached, so opening the screen writes nothing and broadcasts
     * nothing. The indicator shows getProgress, which the slider clamps to its range.
     */
    private void bindSeekBar(int seekBarId, int indicatorId, final String key, int defaultValue) {
        SeekBar seekBar = findViewById(seekBarId);
        final TextView indicator = findViewById(indicatorId);
        seekBar.setProgress(sp.getInt(key, defaultValue));
        indicator.setText(String.valueOf(seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a setProgress call from code also stores and
                // broadcasts the value.
                sp.edit().putInt(key, progress).apply();
                indicator.setText(String.valueOf(progress));
                AppUtil.broadcast_intent(FloatingViewSettings.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The colour is stored under the key FloatingViewService reads: the prefix and the view's id.
     */
    private void bindColor(int rowId, int imageViewId, int defaultColor) {
        // For example, the background picker's key is the prefix followed by the number of
        // R.id.imgview_nav_bg, so each picker keeps its own entry.
        final String key = Constants.PREF_COLOR_FLOATING + imageViewId;
        final ImageView imageView = findViewById(imageViewId);
        imageView.setBackgroundColor(sp.getInt(key, getResources().getColor(defaultColor)));
        findViewById(rowId).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Choose a colour")
                .setItems(COLOR_NAMES, (dialog, which) -> {
                    // which is the tapped row; row 1 stores COLORS[1], the value the settings test
                    // expects on the running button.
                    sp.edit().putInt(key, COLORS[which]).apply();
                    imageView.setBackgroundColor(COLORS[which]);
                    AppUtil.broadcast_intent(this);
                })
                .show());
    }
}
