package mirilor.exaspli.splitscspli.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class will help to write to shared preferences
 */

public class Prefs {
    /**
     * All callers share one private file named PREF_NAME.
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

}
