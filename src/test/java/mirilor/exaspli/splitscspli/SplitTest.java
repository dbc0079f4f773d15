/*
 * Drives the split-screen path under Robolectric. A REGISTER_ACTION broadcast reaches the running
 * AccessibilityService, which vibrates for the stored duration and performs the toggle-split
 * global action. When that action fails, it shows a toast; when the service is not enabled, it
 * instead stops FloatingViewService and opens SplashActivity. A further test turns on the main
 * notification from NotificationSplitActivity, lets FloatingViewService restart, and sends the
 * notification's content intent to reach the same split. Each test starts the accessibility
 * service before broadcasting, so the service is live when the broadcast is delivered.
 */
package mirilor.exaspli.splitscspli;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import mirilor.exaspli.splitscspli.Activities.NotificationSplitActivity;
import mirilor.exaspli.splitscspli.Activities.SplashActivity;
import mirilor.exaspli.splitscspli.Services.AccessibilityService;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplitTest {

    /**
     * A device on which the split-screen global action fails.
     */
    @Implements(android.accessibilityservice.AccessibilityService.class)
    public static class NoSplitDevice extends ShadowAccessibilityService {
        /**
         * Returns false for any action, so the service's split attempt fails and the test can
         * check the toast that follows.
         */
        @Implementation
        protected boolean performGlobalAction(int action) {
            return false;
        }
    }

    private static AccessibilityService startAccessibilityService() {
        // Runs create and then startCommand with flags 0 and start id 1, returning the live
        // instance so tests can read the global actions its shadow recorded.
        return Robolectric.buildService(AccessibilityService.class).create().startCommand(0, 1).get();
    }

    private static void split() {
        // Delivery is queued rather than immediate, so idling is needed before any assertion sees
        // its effects.
        Host.app().sendBroadcast(new Intent(Constants.REGISTER_ACTION));
        Host.idle();
    }

    @Test
    public void splitBroadcastVibratesForTheStoredTimeAndPerformsTheSplit() {
        Host.enableAccessibilityService();
        // 600 ms is stored before the service starts, and the vibrator shadow must later report
        // exactly that, so the duration comes from preferences.
        Prefs.get(Host.app()).edit().putLong(Constants.PREF_VIBRATION_DURATION, 600L).apply();
        AccessibilityService service = startAccessibilityService();
        split();
        assertEquals(600L, shadowOf((Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        // A single-element list shows the split ran once and no other global action was performed.
        assertEquals(Collections.singletonList(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    @Config(shadows = NoSplitDevice.class)
    public void aFailedSplitToasts() {
        Host.enableAccessibilityService();
        startAccessibilityService();
        split();
        // With NoSplitDevice installed, performGlobalAction returns false, and this exact toast
        // text is expected.
        assertEquals("Split is not supported in this device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServiceDisabledASplitStopsTheButtonAndOpensTheSplash() {
        // There is no enableAccessibilityService call in this test, so the service counts as
        // disabled.
        AccessibilityService service = startAccessibilityService();
        Host.running(FloatingViewService.class);
        split();
        // An empty action list shows no split was tried.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        Intent splash = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a non-activity context.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tappingTheSplitNotificationSplits() throws Exception {
        Host.enableAccessibilityService();
        Host.running(FloatingViewService.class);
        NotificationSplitActivity activity =
                Robolectric.buildActivity(NotificationSplitActivity.class).setup().get();
        ((SwitchButton) activity.findViewById(R.id.switch_notification)).toggle(false);
        // Toggling the switch stores PREF_MAIN_NOTIFICATION as true and stops and then restarts
        // FloatingViewService, as the next stopped and started service records show.
        assertTrue(Prefs.get(activity).getBoolean(Constants.PREF_MAIN_NOTIFICATION, false));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        Intent restart = shadowOf(Host.app()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), restart.getComponent().getClassName());

        // The host creates the restarted service, which starts the accessibility service.
        Robolectric.buildService(FloatingViewService.class, restart).create();
        AccessibilityService service = startAccessibilityService();
        // The posted notification is looked up by NOTIFICATION_ID; it must carry the tap prompt
        // and be ongoing, so it cannot be swiped away.
        Notification notification = shadowOf((NotificationManager) Host.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Constants.NOTIFICATION_ID);
        assertEquals("Tap here to split screen",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // send() can throw PendingIntent.CanceledException, which is why the test declares throws
        // Exception.
        notification.contentIntent.send();
        Host.idle();
        // Robolectric hands an explicit broadcast to every registered receiver of its class, so the
        // service's own NotificationBCReceiver hears it too; Android delivers it to the manifest's.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN));
    }
}
