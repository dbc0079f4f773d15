/*
 * Robolectric tests of the floating button from end to end. startButton starts FloatingViewService
 * with overlay permission and returns the window it added. The tests then drive that window, the
 * settings screen, the overlay notification's actions, or a window manager that refuses windows.
 * Preferences are written before the service is created, because the button is built from them at
 * that point.
 */
package mirilor.exaspli.splitscspli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mirilor.exaspli.splitscspli.Activities.FloatingViewSettings;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class FloatingTest {
    /**
     * Both come from the one test application, so preferences written here are the ones the
     * service and activities read.
     */
    private final SharedPreferences sp = Prefs.get(Host.app());
    private final WindowManager windowManager =
            (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);

    @After
    public void showOverlayAgain() {
        // The notification receiver writes this static field; setting it back to show keeps one
        // test's hidden state from reaching another.
        Constants.SELECTED_OVERLAY_ACTION = Constants.SHOW_OVERLAY;
    }

    /**
     * Grants permission and turns the button on before creating the service. Marking the service
     * running lets the settings screen take its restart path. Clearing the started list means
     * later getNextStartedService calls see only starts made by the test. The button is the first
     * window the shadow window manager recorded.
     */
    private ViewGroup startButton() {
        ShadowSettings.setCanDrawOverlays(true);
        sp.edit().putBoolean(Constants.PREF_MAIN_SERVICE, true).apply();
        Robolectric.buildService(FloatingViewService.class).create().startCommand(0, 1);
        Host.running(FloatingViewService.class);
        shadowOf(Host.app()).clearStartedServices();
        return (ViewGroup) ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
    }

    private static WindowManager.LayoutParams params(View button) {
        return (WindowManager.LayoutParams) button.getLayoutParams();
    }

    private static int buttonColor(ViewGroup button) {
        // Child 0 is expected to carry a GradientDrawable with the background colour; child 1 is
        // the tinted icon.
        return ((GradientDrawable) button.getChildAt(0).getBackground()).getColor().getDefaultColor();
    }

    private static void touch(View button, int action, float x, float y) {
        // Builds the event with zero times and meta state and sends it through the view's normal
        // touch dispatch.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void buttonShowsTheStoredLookSendsSplitOnATapAndMovesOnADrag() throws Exception {
        sp.edit().putInt(Constants.PREF_FLOATING_SIZE, 60).putInt(Constants.PREF_OPACITY, 100)
                .putInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_nav_bg, Color.RED)
                .putInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_btn, Color.BLACK)
                .putBoolean(Constants.PREF_SLIDE, true).apply();
        ViewGroup button = startButton();
        // Stored size 60 gives a 160 pixel side, and the next test maps 150 to 250, so the
        // expected side is the stored value plus 100.
        assertEquals(160, params(button).width);
        assertEquals(160, params(button).height);
        // Opacity is expected the same way: 100 gives an alpha of 150/255, and 0 gives 50/255 in
        // the next test.
        assertEquals(150 / 255f, button.getAlpha(), 0.001f);
        assertEquals(Color.RED, buttonColor(button));
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) button.getChildAt(1)).getColorFilter());

        // Down and up at one point make a tap, which sends one broadcast with the split action.
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        touch(button, MotionEvent.ACTION_UP, 20, 20);
        assertEquals("Split_Screen", shadowOf(Host.app()).getBroadcastIntents().get(0).getAction());

        int startY = params(button).y;
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        // A move of 60 right and 30 down from the down point is expected to shift the window by
        // the same amounts, so x ends at 60.
        touch(button, MotionEvent.ACTION_MOVE, 80, 50);
        assertEquals(60, params(button).x);
        assertEquals(startY + 30, params(button).y);
        // Still one broadcast, so the drag did not also count as a tap.
        assertEquals(1, shadowOf(Host.app()).getBroadcastIntents().size());

        // Released on the left half, the button slides to the left edge.
        touch(button, MotionEvent.ACTION_UP, 80, 50);
        // The slide runs in real time, so the loop sleeps 20 ms and runs the looper up to 100
        // times (about 2 seconds) until x reaches 0.
        for (int wait = 0; wait < 100 && params(button).x != 0; wait++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(0, params(button).x);
    }

    @Test
    public void settingsChangesReachTheRunningButton() {
        ViewGroup button = startButton();
        FloatingViewSettings settings = Robolectric.buildActivity(FloatingViewSettings.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.backbtn_size)).setProgress(150);
        ((SeekBar) settings.findViewById(R.id.opacityseek)).setProgress(0);
        settings.findViewById(R.id.colorpicker_nav_bg).performClick();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the second entry of the colour table, the value both asserts below expect.
        colors.getListView().performItemClick(null, 1, 1);
        // Runs the main looper so the settings broadcasts reach the service before the checks.
        Host.idle();
        assertEquals(250, params(button).width);
        assertEquals(50 / 255f, button.getAlpha(), 0.001f);
        assertEquals(0xFFE53935, buttonColor(button));
        assertEquals(0xFFE53935, sp.getInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_nav_bg, 0));

        // The service builds its button only when it is created, so it is restarted.
        ((SwitchButton) settings.findViewById(R.id.switch_floating)).toggle(false);
        // The switch went off while the service was marked running, so the screen restarts the
        // service instead of asking for permission.
        assertEquals(false, sp.getBoolean(Constants.PREF_MAIN_SERVICE, true));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void hideAndShowFromTheOverlayNotificationToggleTheButton() throws Exception {
        // Set before the service starts, so the overlay notification is posted along with the
        // button.
        sp.edit().putBoolean(Constants.PREF_OVERLAY_NOTIFICATION, true).apply();
        ViewGroup button = startButton();
        NotificationManager notifications =
                (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification overlay = shadowOf(notifications).getNotification(Constants.NOTIFICATION_ID);
        assertEquals("Hide", overlay.actions[0].title);

        // Host.idle then lets the broadcast and the notification update run on the main looper
        // before the checks.
        overlay.actions[0].actionIntent.send();
        Host.idle();
        assertEquals(View.GONE, button.getVisibility());
        // Looked up again because a new notification is posted under the same id.
        overlay = shadowOf(notifications).getNotification(Constants.NOTIFICATION_ID);
        assertEquals("Show", overlay.actions[0].title);

        overlay.actions[0].actionIntent.send();
        Host.idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Hide", shadowOf(notifications).getNotification(Constants.NOTIFICATION_ID)
                .actions[0].title);
    }

    @Test
    public void floatingSwitchWithoutOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatingViewSettings settings = Robolectric.buildActivity(FloatingViewSettings.class).setup().get();
        SwitchButton floating = settings.findViewById(R.id.switch_floating);
        floating.toggle(false);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent allow = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, allow.getAction());
        assertEquals("package:mirilor.exaspli.splitscspli", allow.getDataString());

        // The first toggle turns the switch off and the second turns it on again, which without
        // permission shows the dialog a second time.
        floating.toggle(false);
        floating.toggle(false);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(settings.isFinishing());
    }

    /** A window manager that refuses every window, as without the overlay permission. */
    @Implements(value = android.view.WindowManagerImpl.class, isInAndroidSdk = false)
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        /**
         * BadTokenException is what the platform throws for a refused window, so every addView
         * here fails as a real refusal would.
         */
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            throw new WindowManager.BadTokenException();
        }
    }

    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void serviceWhoseButtonWindowIsRefusedStopsCleanly() {
        sp.edit().putBoolean(Constants.PREF_MAIN_SERVICE, true).apply();
        Robolectric.buildService(FloatingViewService.class).create().destroy();
        // After create and destroy, no receiver for the floating settings broadcast may remain
        // registered, even though the window was refused.
        for (ShadowApplication.Wrapper receiver : shadowOf(Host.app()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction(Constants.REGISTER_FLOATING_SETTING));
        }
    }
}
