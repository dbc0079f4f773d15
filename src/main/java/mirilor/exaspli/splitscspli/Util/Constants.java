/*
 * App-wide constants: the SharedPreferences file name and keys, intent actions for broadcasts and
 * notification buttons, the notification and channel IDs, the permission request code and the
 * default vibration. SELECTED_OVERLAY_ACTION and ANIMATION are not final. They are mutable
 * process-wide state that AppUtil reads to pick the notification button and to decide whether to
 * animate.
 */
package mirilor.exaspli.splitscspli.Util;

public class Constants {
    /**
     * shared preferences name
     */
    public static final String PREF_NAME = "Split_Screen_Pref";
    /**
     * keys are here
     */
    public static final String PREF_MAIN_NOTIFICATION = "PREF_MAIN_NOTIFICATION";
    public static final String PREF_OVERLAY_NOTIFICATION = "PREF_OVERLAY_NOTIFICATION";
    public static final String PREF_VIBRATION_DURATION = "PREF_VIBRATION_DURATION";
    public static final String PREF_MAIN_SERVICE = "PREF_MAIN_SERVICE";
    public static final String PREF_MAIN_ACCESSIBILITY_TOGGLE = "PREF_MAIN_ACCESSIBILITY_TOGGLE";
    public static final String PREF_FLOATING_SIZE = "PREF_FLOATING_SIZE";
    public static final String PREF_COLOR_FLOATING = "PREF_COLOR_FLOATING";
    public static final String PREF_SLIDE = "PREF_SLIDE";
    public static final String PREF_OPACITY = "PREF_OPACITY";
    public static final String ACCESSIBILITY_USER_CONSENT = "ACCESSIBILITY__USER_CONSENT";
    /**
     * The stored key is this string value, not the field name. Changing it would make existing
     * installs see the first-run help screen again.
     */
    public static final String FIRST_TIME_SHOWN = "first_tine_info";


    /**
     * Request code for the activity result
     */
    public static final int REQUEST_CODE = 7;
    public static final String REGISTER_ACTION = "Split_Screen";

    /**
     * notification action
     */
    public static final String SHOW_OVERLAY = "SHOW_OVERLAY";
    public static final String HIDE_OVERLAY = "HIDE_OVERLAY";
    /**
     * Read by notificationManager to choose its button. It starts as SHOW_OVERLAY, so the first
     * notification offers "Hide".
     */
    public static String SELECTED_OVERLAY_ACTION = Constants.SHOW_OVERLAY;


    /**
     * When false, animationRotation does nothing.
     */
    public static boolean ANIMATION = true;

    /**
     * vibration
     */
    public static final long DEFAULT_VIBRATION = 200L;

    /**
     * Notification constant
     */
    public static final int NOTIFICATION_ID = 707;
    /**
     * Shared by both notification builders and by channel creation. On API 26+ the channel's
     * importance cannot be changed after it is first created.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "split_screen_channel_id";

    /**
     * Intent Action
     */
    public static final String SPILT_NOTIFICATION = "SPILT_NOTIFICATION";
    /**
     * The action sent by broadcast_intent.
     */
    public static final String REGISTER_FLOATING_SETTING = "REGISTER_FLOATING_SETTING";


}
