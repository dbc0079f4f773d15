/*
 * The main settings screen, built on MainActivity. It centres on a switch that starts or stops
 * FloatingViewService, depending on whether the app's AccessibilityService is enabled. onCreate
 * loads an adaptive banner only when InstalledSourceCheck.showAds is set, then initialization
 * wires the switch, two settings buttons and a vibration dialog, and settingTool wires the
 * three-dots menu. onResume syncs the switch with the stored toggle and the running service. Both
 * the switch handler and onResume tint two indicator icons from PREF_MAIN_SERVICE and
 * PREF_MAIN_NOTIFICATION. showTTV lets the tap-target hint appear once until the switch is turned
 * on again.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.suke.widget.SwitchButton;

import mirilor.exaspli.splitscspli.Adapter.AdapterVibration;
import mirilor.exaspli.splitscspli.InstalledSourceCheck;
import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.RateUsContent.Taper_RateUs_contain;
import mirilor.exaspli.splitscspli.Services.AccessibilityService;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

import pub.devrel.easypermissions.EasyPermissions;

public class SettingMain extends MainActivity {
    AdapterVibration adapterVibration;
    /**
     * While true, the next off state may show one tap-target hint. It is cleared when a hint is
     * shown, and set again when the switch turns on or onResume finds the service running.
     */
    boolean showTTV = true;
    SwitchButton switch_button_main;
    Dialog dialog_vibration;
    RecyclerView recycler_vibration;
    Context mContext;
    SharedPreferences sp;
    TextView tvAds;
    /**
     * Assigned only when ads are shown, so every use of it sits behind the showAds check.
     */
    private FrameLayout adContainerView;
    /**
     * Stays null until loadBanner runs, which is after the first layout pass, so pause, resume and
     * destroy each check for null.
     */
    private AdView adView;

    @Override
    public void onPause() {
        // A pause can come before the posted loadBanner has run, hence the null check.
        if (InstalledSourceCheck.showAds) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy tears down the activity.
        if (InstalledSourceCheck.showAds) {
            if (adView != null) {
                adView.destroy();
            }
        }

        super.onDestroy();
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_settings));
        // Clearing the container first means a repeated call replaces the banner instead of
        // stacking a second one.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The size is computed after the view is added, from the container's width as measured in
        // getAdSize.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // If the ad fails to load, the tv_ads label is hidden as well. The other callbacks
                // only call super.
                tvAds.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);

    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // A width of 0 means the container has not been laid out yet, so the full screen width in
        // pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Returns the anchored adaptive banner size for the current orientation at that dp width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        // mContext must be set before initialization, which uses it for Prefs and the service
        // Intent.
        mContext = this;
        // tvAds is looked up even when ads are off, because only the ad failure listener changes
        // it.
        tvAds = findViewById(R.id.tv_ads);
        if (InstalledSourceCheck.showAds) {
            adContainerView = findViewById(R.id.ad_view_container);
            // post defers loadBanner until after the layout pass, so the container usually has a
            // real width when getAdSize reads it.
            adContainerView.post(() -> loadBanner());
        }
        // initialization assigns sp and switch_button_main, which onResume reads right after
        // onCreate.
        initialization();
        settingTool();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are forwarded to EasyPermissions only when they are non-empty. Android
        // delivers empty arrays when the permission request was interrupted.
        if (grantResults.length > 0) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    private void settingTool() {
        findViewById(R.id.mainscreen_tool).setVisibility(View.VISIBLE);
        findViewById(R.id.threedotsmainscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isClickable()) {
                    if (InstalledSourceCheck.showAds) {
                        Intent intent = new Intent(getApplicationContext(), ThreeDotsHelpActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ThreeDotsHelpActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initialization() {
        // sp must be assigned before the switch listener or onResume can read it.
        sp = Prefs.get(mContext);
        initViews();
        switch_button_main.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            // One Intent is shared by the start and stop paths, so stopService targets the same
            // component that startService started.
            final Intent service = new Intent(mContext, FloatingViewService.class);

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    showTTV = true;
                    // If accessibility is off, turning the switch on stores nothing and starts
                    // nothing, and the indicators below depend only on whether the service was
                    // already running.
                    if (AppUtil.isAccessibilityServiceEnabled(mContext, AccessibilityService.class)) {
                        // Both branches start the service. Without overlay permission,
                        // PREF_MAIN_SERVICE is also cleared, so the floating indicator below is
                        // drawn as the black go icon.
                        if (Settings.canDrawOverlays(mContext)) {
                            sp.edit().putBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, true).apply();
                            startService(service);
                        } else {
                            sp.edit().putBoolean(Constants.PREF_MAIN_SERVICE, false).apply();
                            sp.edit().putBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, true).apply();
                            startService(service);
                        }
                    }
                    // An indicator is tinted with the primary colour when its flag is true.
                    // Otherwise it becomes the black go icon. When the service is not running,
                    // both indicators become the black go icon. onResume repeats the same logic.
                    if (AppUtil.isMyServiceRunning(SettingMain.this, FloatingViewService.class)) {
                        if (sp.getBoolean(Constants.PREF_MAIN_SERVICE, false)) {
                            ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.colorPrimary));
                        } else {
                            ((ImageView) findViewById(R.id.indication_floating)).setImageResource(R.drawable.ic_go_icon);
                            ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.black));
                        }
                        if (sp.getBoolean(Constants.PREF_MAIN_NOTIFICATION, false)) {
                            ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.colorPrimary));
                        } else {
                            ((ImageView) findViewById(R.id.indication_notification)).setImageResource(R.drawable.ic_go_icon);
                            ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.black));
                        }
                    } else {
                        ((ImageView) findViewById(R.id.indication_notification)).setImageResource(R.drawable.ic_go_icon);
                        ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.black));
                        ((ImageView) findViewById(R.id.indication_floating)).setImageResource(R.drawable.ic_go_icon);
                        ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.black));
                    }
                } else {
                    if (AppUtil.isMyServiceRunning(mContext, FloatingViewService.class)) {
                        stopService(service);
                    }
                    sp.edit().putBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, false).apply();
                    if (showTTV) {
                        showTTV = false;
                        AppUtil.showTapTargetView(SettingMain.this, R.id.switch_button_main, null, "Please turn on service", "After turn on, you will be able to use app features.");
                    }
                }
            }
        });
        findViewById(R.id.Floating_btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isClickable()) {
                    Intent i = new Intent(getApplicationContext(), FloatingViewSettings.class);
                    startActivity(i);
                }
            }
        });
        findViewById(R.id.Notification_btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isClickable()) {
                    Intent i = new Intent(getApplicationContext(), NotificationSplitActivity.class);
                    startActivity(i);
                }
            }
        });
        // The popup content is inflated without a parent. dialog_vibration already exists, because
        // initViews created it at the start of initialization.
        View view_vibration = LayoutInflater.from(mContext).inflate(R.layout.vibrate_popup, null);
        initfromDialog(view_vibration);
        dialog_vibration.setContentView(view_vibration);
        dialog_vibration.setCancelable(true);
        // Each tap on the vibration entry reopens the same dialog instance, which was built once
        // here.
        findViewById(R.id.vibration_manager).setOnClickListener(view -> {
            if (AppUtil.isClickable()) {
                dialog_vibration.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            AppUtil.isAccessibilityServiceEnabled(SettingMain.this, AccessibilityService.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause. adView can still be null if the posted loadBanner
        // has not run yet.
        if (InstalledSourceCheck.showAds) {
            if (adView != null) {
                adView.resume();
            }
        }
        // There are three cases. With accessibility on and the service running, the switch shows
        // the stored toggle. With accessibility on but no service, the toggle is stored as false
        // and the switch is unchecked. With accessibility off, the switch is unchecked and a hint
        // may follow.
        if (AppUtil.isAccessibilityServiceEnabled(mContext, AccessibilityService.class)) {
            if (AppUtil.isMyServiceRunning(this, FloatingViewService.class)) {
                showTTV = true;
                switch_button_main.setChecked(sp.getBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, false));
            } else {
                SharedPreferences.Editor editor = sp.edit().putBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, false);
                editor.apply();
                editor.commit();
                switch_button_main.setChecked(sp.getBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, false));
            }
        } else {
            switch_button_main.setEnabled(true);
            switch_button_main.setChecked(false);
            if (showTTV) {
                showTTV = false;
                Log.e("DDDD", "2");
                // The hint is posted 250 ms later on the switch's message queue, so it runs after
                // onResume has returned and the switch is on screen.
                switch_button_main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTapTargetView(SettingMain.this, R.id.switch_button_main, null, "Turn on Accessibility service", "This button will redirect to the \"Accessibility Service\" where you have to grant Accessibility Permission to use the App Features.");
                    }
                }, 250);
            }
        }
        AppUtil.firstTimeScreen(this);
        // This uses the same indicator rules as the switch handler, so the icons also reflect
        // changes made in other screens.
        if (AppUtil.isMyServiceRunning(this, FloatingViewService.class)) {
            if (sp.getBoolean(Constants.PREF_MAIN_SERVICE, false)) {
                ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                ((ImageView) findViewById(R.id.indication_floating)).setImageResource(R.drawable.ic_go_icon);
                ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.black));
            }
            if (sp.getBoolean(Constants.PREF_MAIN_NOTIFICATION, false)) {
                ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                ((ImageView) findViewById(R.id.indication_notification)).setImageResource(R.drawable.ic_go_icon);
                ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.black));
            }
        } else {
            ((ImageView) findViewById(R.id.indication_notification)).setImageResource(R.drawable.ic_go_icon);
            ((ImageView) findViewById(R.id.indication_notification)).setColorFilter(getResources().getColor(R.color.black));
            ((ImageView) findViewById(R.id.indication_floating)).setImageResource(R.drawable.ic_go_icon);
            ((ImageView) findViewById(R.id.indication_floating)).setColorFilter(getResources().getColor(R.color.black));
        }
    }

    private void initfromDialog(View view_vibration) {
        // The RecyclerView is looked up in the popup view, not in the activity layout.
        recycler_vibration = view_vibration.findViewById(R.id.recycler_vibration);
        initRecycler();
    }

    private void initRecycler() {
        // The callback here only dismisses the dialog once an item is chosen.
        adapterVibration = new AdapterVibration(this, AppUtil.vibrationData(), new AdapterVibration.ItemModelInterface() {
            @Override
            public void vibrateModel(AdapterVibration.ModelVibration vibration) {
                dialog_vibration.dismiss();
            }
        });
        recycler_vibration.setLayoutManager(new LinearLayoutManager(this));
        recycler_vibration.setAdapter(adapterVibration);
    }

    private void initViews() {
        // The dialog must exist before initialization calls setContentView and setCancelable on
        // it.
        dialog_vibration = new Dialog(this);
        switch_button_main = findViewById(R.id.switch_button_main);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. When apprateus returns false, finishAffinity closes
        // the task's activities. When it returns true, the activity stays open.
        if (!new Taper_RateUs_contain(this).apprateus()) {
            finishAffinity();
        }
    }
}
