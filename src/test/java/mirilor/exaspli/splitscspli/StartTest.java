/*
 * Covers the launch flow and app-wide setup under Robolectric. SplashActivity routes to
 * PermissionActivity until ACCESSIBILITY_USER_CONSENT is stored, and to SettingMain afterwards.
 * PermissionActivity's grant button stores that consent, and its exit button finishes the
 * activity. Another test starts the androidx startup provider so ProcessLifecycleOwner tracks
 * foregrounding, then checks the AppOpenManager log tag for a failed load, since AppOpenAd.load
 * reports failure at once. The last test checks that each id pinned in public.xml matches its R
 * field and resolves back to the same type and name.
 */
package mirilor.exaspli.splitscspli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mirilor.exaspli.splitscspli.Activities.PermissionActivity;
import mirilor.exaspli.splitscspli.Activities.SettingMain;
import mirilor.exaspli.splitscspli.Activities.SplashActivity;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchOpensPermissionThenSettingMainOnceConsentIsStored() {
        assertTrue(Host.app() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash does not finish until its queued navigation runs, so idling is needed before
        // the next activity appears.
        assertFalse(splash.isFinishing());
        Host.idle();
        assertEquals(PermissionActivity.class.getName(), Host.nextActivity(splash));
        assertTrue(splash.isFinishing());

        // A fresh splash is built because the first one has already finished.
        Prefs.get(splash).edit().putBoolean(Constants.ACCESSIBILITY_USER_CONSENT, true).apply();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle();
        assertEquals(SettingMain.class.getName(), Host.nextActivity(splash));
    }

    @Test
    public void grantStoresConsentAndOpensSettingMainWhileExitCloses() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnGrantPermission).performClick();
        assertTrue(Prefs.get(activity).getBoolean(Constants.ACCESSIBILITY_USER_CONSENT, false));
        assertEquals(SettingMain.class.getName(), Host.nextActivity(activity));
        // Granting opens SettingMain without finishing, so only the exit button closes
        // PermissionActivity.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnExitApp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appOpenAdIsFetchedWhenTheAppComesToTheForegroundAndItsLoadFails() {
        // The host creates the startup provider, which starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "mirilor.exaspli.splitscspli.androidx-startup");
        // A started activity moves the process lifecycle to STARTED, the foreground event that
        // triggers the ad fetch.
        Robolectric.buildActivity(PermissionActivity.class).setup();
        Host.idle();
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED));
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("failed to load")));
    }

    @Test
    public void everyPinnedResourceResolvesToItsRFieldTypeAndName() throws Exception {
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")));
        // Each match yields the type, the name and the hex id without its 0x prefix; for example,
        // 7f0a0001 parses to 2131361793.
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(pins);
        int count = 0;
        while (pin.find()) {
            // The nested R class for the type, such as R$string, is looked up by name, and its
            // static field is read with a null receiver.
            int field = Class.forName(R.class.getName() + "$" + pin.group(1))
                    .getField(pin.group(2)).getInt(null);
            // The name is the assertion message, so a mismatch reports which resource moved.
            assertEquals(pin.group(2), Integer.parseInt(pin.group(3), 16), field);
            // Resolving back through Resources checks that the id is bound to that package, type
            // and name at runtime.
            assertEquals(Host.app().getPackageName() + ":" + pin.group(1) + "/" + pin.group(2),
                    Host.app().getResources().getResourceName(field));
            count++;
        }
        // A fixed count of 76 makes the test fail if a pin is dropped or the pattern stops
        // matching, which would otherwise pass with zero iterations.
        assertEquals(76, count);
    }
}
