/*
 * Decides whether ads are enabled, based on which store installed the app, and keeps the answer in
 * private preferences so the installer is looked up once per version. checkFirstRun compares the
 * stored version code with the build's version code. When they match, the cached yes/no answer
 * sets showAds. On a first run or an upgrade, isStoreVersion queries the installer, stores the
 * answer and sets showAds, and then the new version code is saved.
 */
package mirilor.exaspli.splitscspli;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

public class InstalledSourceCheck {
    final String PREFS_NAME = "MyPrefsFileeasysplit";
    /**
     * This is a preference key whose name is "no"; isStoreVersion writes the answer under it.
     */
    final String PREF_FROMPLAY_STORE = "no";
    String isPlaystoreInstalled;
    /**
     * Static, so the value is visible process-wide. It stays false until one of the two methods
     * sets it.
     */
    public static boolean showAds;

    public InstalledSourceCheck() {
    }

    public void checkFirstRun(Context context) {

        final int DOESNT_EXIST = -1;
        final int THIS_VERSION_CODE = BuildConfig.VERSION_CODE;

        // Get saved version code
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // A missing "version_code" key reads as -1, which marks a first run.
        int savedVersionCode = prefs.getInt("version_code", DOESNT_EXIST);
        isPlaystoreInstalled = prefs.getString(PREF_FROMPLAY_STORE, "no");
        Log.d("isPlaystoreInstalled", "" + isPlaystoreInstalled);

        // Check for first run or upgrade
        if (THIS_VERSION_CODE == savedVersionCode) {

            // Same version as stored: the cached answer decides, and a missing key reads as "no",
            // as on the first run.
            isPlaystoreInstalled = prefs.getString(PREF_FROMPLAY_STORE, "no");
            Log.d("isStoreVersioninelse", "" + isPlaystoreInstalled);
            if (isPlaystoreInstalled.equalsIgnoreCase("yes")) {

                showAds = true;

            } else {
                showAds = false;
            }

            // This is just a normal run
            return;
        } else if (savedVersionCode == DOESNT_EXIST) {
            Log.d("isStoreVersion", "isStoreVersion method");
            isStoreVersion(context);

        } else if (THIS_VERSION_CODE > savedVersionCode) {
            isStoreVersion(context);
        }

        // Saving the code after the check means the next run of the same version takes the cached
        // branch.
        prefs.edit().putInt("version_code", THIS_VERSION_CODE).apply();

    }


    public void isStoreVersion(Context context) {
        Log.d("isStoreVersion", "called");
        try {
            PackageManager packageManager = context.getPackageManager();
            // This returns null when no installer package is recorded for the app.
            String installerPackageName = packageManager.getInstallerPackageName(context.getPackageName());
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (installerPackageName == null) {
                 isPlaystoreInstalled = "no";
                 Log.d("fromno", "" + isPlaystoreInstalled);
                 prefs.edit().putString(PREF_FROMPLAY_STORE, isPlaystoreInstalled).apply();
                 showAds = false;

            } else if (installerPackageName.equalsIgnoreCase("com.android.vending")) {
                isPlaystoreInstalled = "yes";
                Log.d("fromyes", "" + isPlaystoreInstalled);
                prefs.edit().putString(PREF_FROMPLAY_STORE, isPlaystoreInstalled).apply();
                showAds = true;

            }
            Log.d("installedsource", "" + installerPackageName);
        } catch (Throwable e) {
            Log.d("installedsource", "" + e.getMessage());

        }

    }

}
