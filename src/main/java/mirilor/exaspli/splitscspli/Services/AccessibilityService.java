/*
 * Runs as an accessibility service that listens for an app-internal split broadcast. On each
 * broadcast it vibrates for the configured duration and asks the system to toggle split screen.
 * Receivers are registered when the service connects or is started and are unregistered in
 * onDestroy. The preferences and vibrator are fetched in those same places and fetched again in
 * the receiver if still missing. When the service is found disabled, the receiver stops
 * FloatingViewService and reopens SplashActivity instead. A second receiver,
 * NotificationBCReceiver, takes the overlay show/hide and notification actions.
 */
package mirilor.exaspli.splitscspli.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import mirilor.exaspli.splitscspli.Activities.SplashActivity;
import mirilor.exaspli.splitscspli.Receiver.NotificationBCReceiver;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {
    private Vibrator vibrator;
    SharedPreferences sp;
    NotificationBCReceiver notificationBCReceiver;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {


    }

    /**
     * Called when the system binds the service; sets up the receivers, preferences and vibrator.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        registerReceivers();
        sp= Prefs.get(AccessibilityService.this);
        vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Repeats the setup for starts through startService. START_STICKY asks the system to recreate
     * the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        sp= Prefs.get(AccessibilityService.this);
        vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
        registerReceivers();
        return START_STICKY;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.REGISTER_ACTION);
        // Registered as not exported, so only broadcasts from this app reach the receivers.
        ContextCompat.registerReceiver(this, splitListner, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

         notificationBCReceiver=new NotificationBCReceiver();
        IntentFilter notiFilter = new IntentFilter();
        notiFilter.addAction(Constants.HIDE_OVERLAY);
        notiFilter.addAction(Constants.SHOW_OVERLAY);
        notiFilter.addAction(Constants.SPILT_NOTIFICATION);
        ContextCompat.registerReceiver(this, notificationBCReceiver, notiFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }



    /**
     * Handles REGISTER_ACTION broadcasts: it vibrates first, then either toggles split screen or
     * falls back.
     */
    BroadcastReceiver splitListner = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        //vibration
           if (vibrator==null)                vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The receiver can fire before setup has assigned sp, so it is fetched from the
            // receiving context.
            if (sp==null){
               sp= Prefs.get(context);
            }
            // VibrationEffect exists from API 26 on; older devices use the duration-only call.
            // Both read the duration preference and default to Constants.DEFAULT_VIBRATION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(sp.getLong(Constants.PREF_VIBRATION_DURATION, Constants.DEFAULT_VIBRATION), VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(sp.getLong(Constants.PREF_VIBRATION_DURATION, Constants.DEFAULT_VIBRATION));
            }

            // Reads whether this service is enabled in system settings before it relies on a
            // global action.
            boolean enabled=AppUtil.isAccessibilityServiceEnabled(context, AccessibilityService.class);
            Log.e("CHECK_STATUS",enabled+"");
            if (enabled) {
                // The call returns false when the device cannot perform it.
                if (!performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN))
                    Toast.makeText(context, "Split is not supported in this device.", Toast.LENGTH_SHORT).show();
            } else {
                // The floating view is stopped and SplashActivity opened only when that service is
                // running; otherwise the broadcast ends here.
                if (AppUtil.isMyServiceRunning(context,FloatingViewService.class)){
                    stopService(new Intent(context,FloatingViewService.class));
                    Intent splashIntent=new Intent(context, SplashActivity.class);
                    // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from here.
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(splashIntent);
                }
            }
        }
    };

    /**
     * Exceptions from either unregister call, such as a receiver that was never registered, are
     * printed instead of failing the teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(splitListner);
            unregisterReceiver(notificationBCReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
