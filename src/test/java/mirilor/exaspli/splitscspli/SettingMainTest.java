/*
 * Robolectric tests of the main settings screen and the screens it opens. They cover the main
 * switch and the floating service, the accessibility tip and redirect, the first-run help pager,
 * and the vibration dialog. They also cover the three-dots menu with its rate, share and privacy
 * pages, the rate prompt on Back, and the ad banner. Each test builds SettingMain through
 * settingMain and reads results from the Robolectric shadows of the application and activities.
 */
package mirilor.exaspli.splitscspli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import mirilor.exaspli.splitscspli.Activities.InformationHelpActivity;
import mirilor.exaspli.splitscspli.Activities.PrivacyPolicy;
import mirilor.exaspli.splitscspli.Activities.SettingMain;
import mirilor.exaspli.splitscspli.Activities.ThreeDotsHelpActivity;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingMainTest {

    /**
     * setup runs create, start and resume; idling the main looper afterwards lets anything queued
     * during start-up, such as the help launch or the tip, run before the test checks.
     */
    private static SettingMain settingMain() {
        SettingMain activity = Robolectric.buildActivity(SettingMain.class).setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void mainSwitchStartsAndStopsTheFloatingServiceWhenTheAccessibilityServiceIsOn() {
        // With the accessibility service marked enabled and overlays allowed, the main switch
        // controls the floating service.
        Host.enableAccessibilityService();
        ShadowSettings.setCanDrawOverlays(true);
        Prefs.get(Host.app()).edit().putBoolean(Constants.PREF_MAIN_SERVICE, true).apply();
        SettingMain activity = settingMain();
        SwitchButton main = activity.findViewById(R.id.switch_button_main);
        // Marked running after the screen is built, so the screen's running check sees the service
        // when the switch is toggled.
        Host.running(FloatingViewService.class);

        main.toggle(false);
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        SharedPreferences sp = Prefs.get(activity);
        assertTrue(sp.getBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, false));
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.indication_floating)).getColorFilter());

        main.toggle(false);
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(sp.getBoolean(Constants.PREF_MAIN_ACCESSIBILITY_TOGGLE, true));
    }

    @Test
    public void withTheServiceDisabledTheTipLeadsToAccessibilitySettings() {
        // Without enableAccessibilityService the screen is expected to add a TapTargetView tip to
        // the window's decor view.
        SettingMain activity = settingMain();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView tip = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) tip = (TapTargetView) decor.getChildAt(i);
        }
        int[] at = new int[2];
        View target = activity.findViewById(R.id.switch_button_main);
        target.getLocationInWindow(at);
        // The down event goes to the centre of the main switch in window coordinates, so the
        // following click lands on the tip's target.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        tip.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        tip.performClick();
        assertEquals("Missing Accessibility Service", ShadowToast.getTextOfLatestToast());

        // Registers a settings activity for the accessibility settings action, so the redirect's
        // intent resolves in the test package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AccessibilitySettings";
        Intent accessibility = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(accessibility, settings);
        AppUtil.accessibilityRedirect(Host.app());
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction());
        // The fragment argument is expected to end with the flattened component name of the app's
        // accessibility service.
        assertTrue(opened.getStringExtra(":settings:fragment_args_key")
                .endsWith("/mirilor.exaspli.splitscspli.Services.AccessibilityService"));
    }

    @Test
    public void helpOpensOnceOnTheFirstResumeAndPagesThroughTwoPages() {
        SettingMain activity = settingMain();
        // The first SettingMain opens the help screen and a second one opens nothing, so the first
        // launch is remembered across instances.
        assertEquals(InformationHelpActivity.class.getName(), Host.nextActivity(activity));
        assertNull(Host.nextActivity(settingMain()));

        InformationHelpActivity help = Robolectric.buildActivity(InformationHelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.fragment_container);
        View previous = help.findViewById(R.id.img_previous);
        assertEquals(View.GONE, previous.getVisibility());
        // floating_btn acts as Next: it moves page 0 to 1, and on the last of the two pages it
        // finishes the screen, as the two clicks after going back show.
        help.findViewById(R.id.floating_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.skip_info).getVisibility());
        previous.performClick();
        assertEquals(0, pager.getCurrentItem());
        help.findViewById(R.id.floating_btn).performClick();
        help.findViewById(R.id.floating_btn).performClick();
        assertTrue(help.isFinishing());

        help = Robolectric.buildActivity(InformationHelpActivity.class).setup().get();
        help.findViewById(R.id.skip_info).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void choosingLongInTheVibrationDialogStoresItAndClosesTheDialog() {
        SettingMain activity = settingMain();
        activity.findViewById(R.id.vibration_manager).performClick();
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.recycler_vibration);
        // Four choices; row 1 is checked because no duration has been stored yet, so the default
        // applies.
        assertEquals(4, rows.getAdapter().getItemCount());
        View defaultRow = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Default", ((TextView) defaultRow.findViewById(R.id.pattern_name)).getText());
        assertTrue(((RadioButton) defaultRow.findViewById(R.id.pattern_radio)).isChecked());

        View longRow = rows.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Long", ((TextView) longRow.findViewById(R.id.pattern_name)).getText());
        // Clicking row 3 stores 600, and the dialog is expected to close.
        longRow.performClick();
        assertEquals(600L, Prefs.get(activity).getLong(Constants.PREF_VIBRATION_DURATION, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeDotsMenuOpensHelpPrivacyRateAndShare() throws Exception {
        SettingMain activity = settingMain();
        // Drains the help screen started on first resume, so the next started activity is the
        // menu's.
        Host.nextActivity(activity);
        activity.findViewById(R.id.threedotsmainscreen).performClick();
        Host.idle();
        assertEquals(ThreeDotsHelpActivity.class.getName(), Host.nextActivity(activity));

        ThreeDotsHelpActivity menu = Robolectric.buildActivity(ThreeDotsHelpActivity.class).setup().get();
        menu.findViewById(R.id.help_click).performClick();
        assertEquals(InformationHelpActivity.class.getName(), Host.nextActivity(menu));
        menu.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), Host.nextActivity(menu));
        menu.findViewById(R.id.rate_us).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without a store app, "Rate now" only closes the prompt.
        shadowOf(Host.app()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_now).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Host.app()).checkActivities(false);
        menu.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=mirilor.exaspli.splitscspli"));

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) policy.findViewById(R.id.privacypolicyweb));
        assertEquals("file:///android_asset/privacypolicy.html", web.getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacypolicy.html")) {
            // Reading one byte shows the asset exists and is not empty, since read returns -1 at
            // end of stream.
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void backShowsTheRatePromptUntilItsCountersRunOutThenCloses() {
        SettingMain activity = settingMain();
        // Clears the help screen start, so the rate intent is the next started activity.
        Host.nextActivity(activity);
        activity.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
        prompt.findViewById(R.id.rate_now).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=mirilor.exaspli.splitscspli",
                shadowOf(activity).getNextStartedActivity().getDataString());
        SharedPreferences rater = activity.getSharedPreferences("app_rater", 0);
        assertEquals(2, rater.getInt("rate_count", 0));

        // No prompt is due within a day of the last one: Back closes the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A day later the prompt is due again; its last "No thanks" stops it for good.
        rater.edit().putLong("launch_date_time", 0).putInt("never_count", 2).commit();
        activity = settingMain();
        activity.onBackPressed();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.nothanks).performClick();
        // never_count was set to 2 above, so this refusal brings it to 3.
        assertEquals(3, rater.getInt("never_count", 0));
        rater.edit().putLong("launch_date_time", 0).commit();
        activity = settingMain();
        activity.onBackPressed();
        // The latest dialog is still the old prompt, so this Back showed none and closed the
        // screen.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadFailsOnTheStandInAndItsLabelHides() {
        // Sets this package's installer, which isStoreVersion reads to decide whether ads are
        // shown.
        Host.app().getPackageManager().setInstallerPackageName(Host.app().getPackageName(), "com.android.vending");
        new InstalledSourceCheck().isStoreVersion(Host.app());
        assertTrue(InstalledSourceCheck.showAds);
        SettingMain activity = settingMain();
        // The banner is expected as the container's first child, and the label under it is
        // expected to be gone after start-up.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_ads).getVisibility());
    }
}
