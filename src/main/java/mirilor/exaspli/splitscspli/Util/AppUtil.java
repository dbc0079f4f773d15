/*
 * Static helpers shared by the app's screens and services. They check whether this app's
 * accessibility service is enabled and whether a service is running, ask for the overlay
 * permission, post or cancel the ongoing notification, and show first-run tips and tap-target
 * hints. Both notification builders first make sure the channel exists. They then point
 * PendingIntents at NotificationBCReceiver and SettingMain under one notification ID, so whichever
 * runs last replaces the other. The two click throttles share one static flag, so a click accepted
 * by either blocks both for 800 ms. showTapTargetView ties these together: a tap on the target
 * runs the accessibility or overlay checks.
 */
package mirilor.exaspli.splitscspli.Util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.suke.widget.SwitchButton;

import mirilor.exaspli.splitscspli.Activities.InformationHelpActivity;
import mirilor.exaspli.splitscspli.Activities.SettingMain;
import mirilor.exaspli.splitscspli.Adapter.AdapterVibration;
import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Receiver.NotificationBCReceiver;
import mirilor.exaspli.splitscspli.Services.FloatingViewService;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    /**
     * Replaced by a new list on each vibrationData call, so it only holds the most recently
     * returned list.
     */
    private static ArrayList<AdapterVibration.ModelVibration> modelVibrationArrayList;
    /**
     * Build.VERSION_CODES int >= 6
     */
    public static final boolean IS_AT_LEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build
            .VERSION_CODES.M;
    /**
     * Shared gate for both click throttles: true means the next click is accepted. It is set false
     * on acceptance and set back to true by a task posted 800 ms later.
     */
    private static boolean clicked = true;


    /**
     * Accessibility service check for
     *
     * @param context
     * @param accessibilityService
     * @return true if enabled and false if no
     */
    public static boolean isAccessibilityServiceEnabledOld(Context context, Class<? extends
            AccessibilityService> accessibilityService) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context
                .ACCESSIBILITY_SERVICE);
        if (am != null) {
            List<AccessibilityServiceInfo> enabledServices = am
                    .getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK);

            for (AccessibilityServiceInfo enabledService : enabledServices) {
                ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
                // Both the package name and the class name must match, so a service with the same
                // class name in another package does not count.
                if (enabledServiceInfo.packageName.equals(context.getPackageName()) &&
                        enabledServiceInfo.name.equals(accessibilityService.getName()))
                    return true;
            }
        }

        return false;

    }

    public static boolean isAccessibilityServiceEnabled(Context context, Class<?>
            accessibilityService) {

        // Built from this app's package plus the given class, so only this app's own component can
        // match.
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        // The setting is a colon-separated list of flattened component names, such as
        // "pkg/pkg.Svc:other/other.Svc". It is null when nothing has been enabled yet, which
        // returns false.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // Entries that cannot be parsed give null and are skipped. Short forms like "pkg/.Svc"
            // are expanded to full class names, so equals compares like with like.
            ComponentName enabledService = ComponentName.unflattenFromString
                    (componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }


    /**
     * check whether the given service is running or not
     *
     * @param context
     * @param serviceClass
     * @return true or false
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system reports. Only the class name is
        // compared, not the package. Since API 26 this list holds only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer
                .MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * asks the user for the overlay permission if it is not granted yet
     *
     * @param context
     */
    public static void overlayPermission(final Context context) {
        // Runs only on API 23+, where overlay access is granted at runtime. On older versions, or
        // when the permission is already held, nothing happens.
        if (IS_AT_LEAST_MARSHMALLOW && !Settings.canDrawOverlays(context)) {

            // The floating service is stopped before the prompt so it does not keep drawing its
            // overlay while the permission is missing.
            if (isMyServiceRunning(context, FloatingViewService.class))
                context.stopService(new Intent(context, FloatingViewService.class));

            // context must be an Activity, because both buttons cast it. Allow opens the system
            // overlay screen for this package, and the result comes back under
            // Constants.REQUEST_CODE (7). Deny finishes the activity. setCancelable(false) stops
            // Back or an outside tap from dismissing the dialog without a choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Please Allow the Overlay Permission " + "\n\n " +
                    "(Note: if you are unable to access even after allowing the permission " +
                    "please restart the Application. ")
                    .setCancelable(false)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + context.getPackageName()));
                            ((Activity) context).startActivityForResult(intent, Constants
                                    .REQUEST_CODE);
                        }
                    })
                    .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((Activity) context).finish();
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setTitle("Overlay Permission");
            alert.show();
        }

    }

    /**
     * Sending the broadcast intent
     *
     * @param context
     */
    public static void broadcast_intent(Context context) {
        // Sends a bare broadcast with the REGISTER_FLOATING_SETTING action and no extras. Any
        // receiver registered for that action reacts.
        Intent settingsIntent = new Intent(Constants.REGISTER_FLOATING_SETTING);
        context.sendBroadcast(settingsIntent);
    }

    /**
     * To show notifications
     *
     * @param context current context
     */
    public static void splitNotificationManager(Context context, Boolean isShowNotification) {
        // The channel must exist before posting, because on API 26+ a notification on a missing
        // channel is not shown.
        createNotificationChannel(context);
        final Intent splitIntent = new Intent();
        splitIntent.setAction(Constants.SPILT_NOTIFICATION);
        splitIntent.setPackage("com.suke.widget");
        splitIntent.setClass(context, NotificationBCReceiver.class);
        // Request code 777 keeps this PendingIntent apart from the hide (7) and show (77) ones.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching intent, and FLAG_IMMUTABLE stops
        // the sender from changing the intent.
        PendingIntent splitScreen = PendingIntent.getBroadcast(context, 777,
                splitIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                Constants.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getResources().getString(R.string.notification_name))
                .setContentText("Tap here to split screen")
                .setPriority(NotificationCompat.PRIORITY_HIGH
                ).setSmallIcon(R.mipmap.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        // Ongoing, so the user cannot swipe it away. Only a call with isShowNotification false
        // removes it.
        notificationBuilder.setOngoing(true);

        final Intent homeIntent = new Intent(context, SettingMain.class);
        // The back stack is built from SettingMain's declared parent, so Back from the opened
        // screen returns through that parent instead of leaving the app.
        TaskStackBuilder stackBuilder =
                TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SettingMain.class);
        stackBuilder.addNextIntent(homeIntent);
        PendingIntent homePendingIntent =
                stackBuilder
                        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                                .FLAG_IMMUTABLE);

        // Tapping the notification body broadcasts the split action to NotificationBCReceiver. The
        // Settings button opens SettingMain.
        notificationBuilder.setContentIntent(splitScreen);

        notificationBuilder.addAction(0, "Settings", homePendingIntent);


        NotificationManager notificationManager = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager != null) {
            // isShowNotification is unboxed here and must not be null. Posting and cancelling use
            // the same NOTIFICATION_ID (707) as notificationManager, so the two notifications
            // replace each other.
            if (isShowNotification)
                notificationManager.notify(Constants.NOTIFICATION_ID,
                        notificationBuilder.build());
            else
                notificationManager.cancel(Constants.NOTIFICATION_ID);
        }
    }


    /**
     * To show notifications
     *
     * @param context current context
     */
    public static void notificationManager(Context context, Boolean isShowNotification) {
        createNotificationChannel(context);
        final Intent hideOverlayIntent = new Intent(Constants.HIDE_OVERLAY);
        hideOverlayIntent.setPackage("com.suke.widget");
        hideOverlayIntent.setClass(context, NotificationBCReceiver.class);
        PendingIntent hideOverlayPendingIntent = PendingIntent.getBroadcast(context, 7,
                hideOverlayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                        .FLAG_IMMUTABLE);
        final Intent showOverlayIntent = new Intent(Constants.SHOW_OVERLAY);
        showOverlayIntent.setPackage("com.suke.widget");
        showOverlayIntent.setClass(context, NotificationBCReceiver.class);
        // Request codes 7 and 77 keep the hide and show PendingIntents separate. Otherwise the
        // second would overwrite the first, since both target the same receiver class.
        PendingIntent showOverlayPendingIntent = PendingIntent.getBroadcast(context, 77,
                showOverlayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                        .FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                Constants.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText("Tap to settings for more options")
                .setPriority(NotificationCompat.PRIORITY_HIGH
                ).setSmallIcon(R.mipmap.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        notificationBuilder.setOngoing(true);

        // The single toggle button reflects Constants.SELECTED_OVERLAY_ACTION. When it equals
        // HIDE_OVERLAY the button reads "Show" and broadcasts SHOW_OVERLAY; otherwise it reads
        // "Hide" and broadcasts HIDE_OVERLAY. The label only changes after that field changes and
        // this method runs again.
        if (Constants.SELECTED_OVERLAY_ACTION.equals(Constants.HIDE_OVERLAY))
            notificationBuilder.addAction(0, "Show", showOverlayPendingIntent);
        else
            notificationBuilder.addAction(0, "Hide", hideOverlayPendingIntent);

        final Intent homeIntent = new Intent(context, SettingMain.class);
        TaskStackBuilder stackBuilder =
                TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SettingMain.class);
        stackBuilder.addNextIntent(homeIntent);
        PendingIntent homePendingIntent =
                stackBuilder
                        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                                .FLAG_IMMUTABLE);

        // No content intent is set here, so only the two action buttons respond. Tapping the body
        // does nothing.
        notificationBuilder.addAction(0, "Settings", homePendingIntent);


        NotificationManager notificationManager =
                ((NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager != null) {
            if (isShowNotification)
                notificationManager.notify(Constants.NOTIFICATION_ID,
                        notificationBuilder.build());
            else
                notificationManager.cancel(Constants.NOTIFICATION_ID);
        }
    }

    /**
     * Create the NotificationChannel, but only on API 26+ because
     * the NotificationChannel class is new and not in the support library
     *
     * @param context
     */
    private static void createNotificationChannel(Context context) {
        // NotificationChannel exists only on API 26+. Calling this before every post is harmless,
        // because re-creating an existing channel ID only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Allow putting screen overlay for blue light";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel =
                    new NotificationChannel(Constants.NOTIFICATION_CHANNEL_ID,
                            name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager
                    .class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Vibration of how much it should be
     *
     * @return set of values
     */
    public static ArrayList<AdapterVibration.ModelVibration> vibrationData() {
        // Each call builds a fresh list of four label and value pairs, always in the order Off,
        // Default, Short, Long. Off uses 1 rather than 0, and Default's 200 equals
        // Constants.DEFAULT_VIBRATION.
        modelVibrationArrayList = new ArrayList<>();
        modelVibrationArrayList.add(new AdapterVibration.ModelVibration("Off", 1L));
        modelVibrationArrayList.add(new AdapterVibration.ModelVibration("Default", 200L));
        modelVibrationArrayList.add(new AdapterVibration.ModelVibration("Short", 100L));
        modelVibrationArrayList.add(new AdapterVibration.ModelVibration("Long", 600L));
        return modelVibrationArrayList;
    }

    /**
     * animation for accessibility images
     *
     * @param arrow
     */
    public static void animationRotation(final ImageView arrow) {
        // Skipped whenever the mutable Constants.ANIMATION flag is false.
        if (Constants.ANIMATION) {
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator());
            // Fill-after keeps the final frame, so the arrow stays turned when the 1000 ms
            // animation ends instead of snapping back.
            animSet.setFillAfter(true);
            animSet.setFillEnabled(true);

            // Rotates from 0 to -180 degrees, which is counterclockwise, around the view's centre
            // (0.5 of its width and height).
            final RotateAnimation animRotate = new RotateAnimation(0.0f, -180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            animRotate.setDuration(1000);
            animRotate.setFillAfter(true);
            animSet.addAnimation(animRotate);
            arrow.startAnimation(animSet);
        }
    }

    /**
     * Tap target overlay show
     *
     * @param activity
     * @param id
     * @param switchButton
     */
    public static void showTapTargetView(final Activity activity, final int id, final
    SwitchButton
            switchButton, String title, String discrption) {
        // The application context is used for the accessibility redirect and the service check.
        // That is why accessibilityRedirect adds FLAG_ACTIVITY_NEW_TASK.
        final Context mContext = activity.getApplicationContext();
        // activity.findViewById(id) must find a view in the current layout. The same id is later
        // cast to SwitchButton when the target is tapped.
        TapTargetView.showFor(activity,
                TapTarget.forView(activity.findViewById(id), title, discrption)
                        // All options below are optional
                        .outerCircleColor(R.color.colorPrimary)//
                        // Specify a color for
                        // the outer circle
                        .targetCircleColor(R.color.white)
                        // Set a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp)
                        // of the title text
                        .titleTextColor(R.color.white)//
                        // Specify the color of the title text
                        .descriptionTextSize(15)
                        // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.black)// Specify the color of the description
                        // text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.transparent)
                        // Specify a color for dimming
                        // the screen behind the view
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)// Whether tapping
                        // outside the outer circle dismisses the view
                        .tintTarget(true)
                        // Whether to tint the target
                        // view's color
                        .transparentTarget(true),
                // Specify whether the target is
                // transparent (displays the content underneath)
                new TapTargetView.Listener() {          // The listener can listen for regular
                    // clicks, long clicks or cancels

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);      // This call is optional
                        // For the main switch: if the accessibility service is off, the user is
                        // sent to accessibility settings; otherwise the floating service is
                        // checked. For any other id, the overlay prompt appears when the
                        // permission is missing. Either way, the switch found by id is then
                        // checked.
                        if (id == R.id.switch_button_main) {
                            if (!isAccessibilityServiceEnabled(activity.getApplicationContext
                                    (), mirilor.exaspli.splitscspli.Services
                                    .AccessibilityService.class)) {
                                accessibilityRedirect(mContext);
                            } else {
                                isMyServiceRunning(mContext, FloatingViewService.class);
                            }
                        } else if (!Settings.canDrawOverlays(activity)) {
                            overlayPermission(activity);
                        }
                        ((SwitchButton) activity.findViewById(id)).setChecked(true);
                    }
                });
    }


    /**
     * First time user will see Tips to how to use this app
     *
     * @param context
     */
    public static void firstTimeScreen(Context context) {
        // The flag is saved before the help screen launches, so it opens only once. apply() writes
        // to disk in the background, but the in-memory value is visible to the next read at once.
        SharedPreferences prefs = Prefs.get(context);
        if (!prefs.getBoolean(Constants.FIRST_TIME_SHOWN, false)) {
            prefs.edit().putBoolean(Constants.FIRST_TIME_SHOWN, true).apply();
            context.startActivity(new Intent(context, InformationHelpActivity.class));
        }


    }

    public static void accessibilityRedirect(Context context) {

        // A vendor-specific installed-services screen is tried first. If no activity resolves it,
        // the standard accessibility settings screen is used. If neither resolves, only a toast is
        // shown.
        Intent intent = new Intent("com.samsung.accessibility.installed_service");
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null)
            Toast.makeText(context, "Missing Accessibility Service", Toast.LENGTH_SHORT)
                    .show();

        else {
            // The "package/class" value is sent both as a direct extra and inside the
            // show_fragment_args bundle. Settings screens that read these keys highlight this
            // app's service entry; screens that ignore them open without highlighting.
            final String fragmentArgKey = ":settings:fragment_args_key";
            final String extraToEnable = (context.getPackageName() + "/" + mirilor
                    .exaspli.splitscspli.Services.AccessibilityService.class.getName());
            intent.putExtra(fragmentArgKey, extraToEnable);
            Bundle args = new Bundle();
            args.putString(fragmentArgKey, extraToEnable);
            intent.putExtra(":settings:show_fragment_args", args);
            // NEW_TASK is required because the caller may pass a non-Activity context, such as the
            // application context from showTapTargetView.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * this method will handle duplicate clicks will be stopped
     */
    public static boolean isClickable() {
        // The first call returns true and closes the gate; calls within the next 800 ms return
        // false. For taps at 0, 300 and 900 ms the results are true, false, true. new Handler()
        // uses the calling thread's Looper, so this must run on a thread that has one, such as the
        // main thread.
        if (clicked) {
            clicked = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked = true;
                }
            }, 800);
            return true;
        }
        return false;
    }

    public static boolean isClickableSwitch(SwitchButton isBs) {
        if (clicked) {
            clicked = false;
            // Same gate as isClickable, but it also disables the given switch when a click is
            // accepted. The delayed task only resets clicked.
            isBs.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked = true;

                }
            }, 800);
            return true;
        }
        return false;
    }

}
