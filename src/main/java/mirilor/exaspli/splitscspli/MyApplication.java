package mirilor.exaspli.splitscspli;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets InstalledSourceCheck.showAds, which SettingMain reads.
        new InstalledSourceCheck().checkFirstRun(this);
        // The manager registers itself for activity and process lifecycle events.
        new AppOpenManager(this);
    }
}
