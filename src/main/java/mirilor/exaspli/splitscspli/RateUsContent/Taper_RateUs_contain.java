/*
 * Decides from the stored "app_rater" values whether to run the rating flow, and reports whether
 * it did.
 */
package mirilor.exaspli.splitscspli.RateUsContent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import mirilor.exaspli.splitscspli.R;

/**
 * The context whose preferences are read; it is passed on to Taper_AppRater, so it must be an
 * Activity for a dialog to open.
 */
public class Taper_RateUs_contain {
    Context context;


    public Taper_RateUs_contain(Context context) {
        this.context = context;
    }

    /**
     * Returns true whenever app_launched was called. That does not mean a dialog appeared, because
     * app_launched applies its own checks.
     */
    public Boolean apprateus() {
        SharedPreferences prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        int total_launch_count = prefs.getInt("total_launch_count", 1);
        int never_count = prefs.getInt("never_count", 1);
        int rate_count = prefs.getInt("rate_count", 1);
        long first_launch_date_time = prefs.getLong("first_launch_date_time", 0L);
        long launch_date_time = prefs.getLong("launch_date_time", 0L);
        Boolean status = false;
        if (first_launch_date_time == 0) {
            Taper_AppRater.app_launched(this.context, R.layout.layout_rateus, R.id.nothanks, R.id.remindme, R.id.rate_now, "start");
            status = true;
        } else if (System.currentTimeMillis() >= launch_date_time + DateUtils.DAY_IN_MILLIS && total_launch_count <= 5 && never_count <= Taper_AppRater.MAX_NEVER_PROMPT && rate_count <= Taper_AppRater.MAX_RATE_PROMPT) {
            Taper_AppRater.app_launched(this.context, R.layout.layout_rateus, R.id.nothanks, R.id.remindme, R.id.rate_now, "start");
            status = true;
        }
        return status;
    }
}
