/*
 * Shows a rate-this-app dialog on early launches and records the user's answers in the "app_rater"
 * shared preferences. app_launched loads the counters into static fields and updates the launch
 * count and timestamps. It calls showRateDialog on the first launch, or once a day has passed
 * since the stored launch stamp, for up to five launches. The dialog's buttons read those static
 * counters, so app_launched should run before showRateDialog for the caps to apply. "No thanks"
 * and "rate now" each raise their own counter until it passes its cap, then set do_not_show_again,
 * which makes both methods return early.
 */
package mirilor.exaspli.splitscspli.RateUsContent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * All state is static, so the values loaded by the latest app_launched call are shared by every
 * dialog opened afterwards in the same process.
 */
public class Taper_AppRater {
    /**
     * Starts at 1 in each process and rises by one per qualifying call, up to 6; the prompt
     * decision does not read it.
     */
    public static int DAYS_UNTIL_PROMPT = 1;
    /**
     * Caps are compared with 1-based counters: a loaded count of 1 or 2 passes, and 3 does not.
     */
    public static final int MAX_NEVER_PROMPT = 2;
    public static final int MAX_RATE_PROMPT = 2;
    public static final int MAX_REMIND_PROMPT = 5;
    /**
     * Set to the application context on each app_launched call.
     */
    public static Context context;
    public static int total_launch_count;
    public static int never_count;
    public static int rate_count;
    public static Long first_launch_date_time;
    public static Long launch_date_time;

    /**
     * The layout and view ids are passed straight to showRateDialog, so mContext must be an
     * Activity whenever a dialog is shown.
     */
    public static void app_launched(Context mContext, int layout_rateUs, int rateUs_nothanks, int rateUs_remindme, int rateUs_rateNow, String dissmiss) {
        context = mContext.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Absent counters read as 1, so the very first launch sees total_launch_count 1.
        total_launch_count = prefs.getInt("total_launch_count", 1);
        never_count = prefs.getInt("never_count", 1);
        rate_count = prefs.getInt("rate_count", 1);
        // The counters are loaded before this check, so the static fields are current even when no
        // dialog follows.
        if (prefs.getBoolean("do_not_show_again", false)) {
            return;
        }
        // The first launch time is written only while it is still 0, so it keeps its first value
        // afterwards.
        first_launch_date_time = prefs.getLong("first_launch_date_time", 0L);
        if (first_launch_date_time == 0) {
            first_launch_date_time = System.currentTimeMillis();
            editor.putLong("first_launch_date_time", first_launch_date_time);
        }
        launch_date_time = prefs.getLong("launch_date_time", 0L);
        // The stamp defaults to 0, so the first launch always passes and stores the current time.
        if (System.currentTimeMillis() >= launch_date_time + DateUtils.DAY_IN_MILLIS && DAYS_UNTIL_PROMPT <= 5) {
            editor.putLong("launch_date_time", System.currentTimeMillis());
            // This is a static field, so the count restarts at 1 whenever the process restarts.
            DAYS_UNTIL_PROMPT++;
        }
        // Launches that read 1 to 5 store 2 to 6. From a launch that reads 6 on, no dialog is
        // shown and the count stops growing.
        if (total_launch_count <= 5) {
            if (editor != null) {
                editor.putInt("total_launch_count", total_launch_count + 1);
                editor.commit();
            }
            // The first launch always prompts, without waiting a day.
            if (total_launch_count == 1) {
                showRateDialog(mContext, layout_rateUs, rateUs_nothanks, rateUs_remindme, rateUs_rateNow, dissmiss, false, -1);
            } else if (System.currentTimeMillis() >= launch_date_time + DateUtils.DAY_IN_MILLIS) {
                showRateDialog(mContext, layout_rateUs, rateUs_nothanks, rateUs_remindme, rateUs_rateNow, dissmiss, false, -1);
            }
        }
        // Commits the timestamp edits even when the launch-count branch was skipped.
        editor.commit();
    }

    /**
     * isCancel sets both back-button and outside-touch dismissal. An imageDismiss of -1 means the
     * layout has no separate close view to wire.
     */
    public static void showRateDialog(final Context mContext, int layout_rateUs, int rateUs_nothanks, int rateUs_remindme, int rateUs_rateNow, String dissmiss, boolean isCancel, int imageDismiss) {
        final SharedPreferences prefs = mContext.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        boolean do_not_show_again = prefs.getBoolean("do_not_show_again", false);
        if (do_not_show_again) {
            return;
        }
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        // The cast requires mContext to be an Activity; an application context would fail here.
        LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
        View mview = layoutInflater.inflate(layout_rateUs, null);
        View mNeverPrompt = mview.findViewById(rateUs_nothanks);
        View mRemindPrompt = mview.findViewById(rateUs_remindme);
        View mRate_now = mview.findViewById(rateUs_rateNow);
        if (imageDismiss != -1) {

            View mImage_dismiss = mview.findViewById(imageDismiss);

            mImage_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
        mNeverPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the static never_count from the last app_launched, not the value just
                // stored, so repeated taps in one session write the same next value. Starting from
                // 1, taps in two sessions store 2 and then 3, and a tap in a session that loaded 3
                // sets do_not_show_again.
                if (never_count <= MAX_NEVER_PROMPT) {
                    if (editor != null) {
                        editor.putInt("never_count", never_count + 1);
                        editor.commit();
                    }
                } else if (editor != null) {
                    editor.putBoolean("do_not_show_again", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        // Only closes the dialog; nothing is stored, so the launch rules decide when the next
        // prompt appears.
        mRemindPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mRate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as never_count: the store listing opens only while the
                // loaded rate_count is at most 2, and after that a tap just sets
                // do_not_show_again.
                if (rate_count <= MAX_RATE_PROMPT) {
                    if (editor != null) {
                        editor.putInt("rate_count", rate_count + 1);
                        editor.commit();
                    }
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // No store app is installed: the prompt just closes.
                    }
                } else if (editor != null) {
                    editor.putBoolean("do_not_show_again", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(mview);
        dialog.show();
    }
}
