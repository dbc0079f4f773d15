/*
 * Loads and shows a full-screen app-open ad each time the whole app comes back to the foreground.
 * The constructor registers the object for two kinds of events. Per-activity callbacks keep track
 * of the activity to show on. The process-level start event calls showAdIfAvailable. That method
 * either shows a cached ad or starts a load through fetchAd. A loaded ad is kept in appOpenAd
 * together with its loadTime, and it counts as usable for four hours. When the ad is dismissed,
 * the cache is cleared and the next load starts, so an ad is ready for the next return to the app.
 */
package mirilor.exaspli.splitscspli;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, and replaced by the string resource each time a manager is constructed.
     */
    private static String AD_UNIT_ID = "abc";

    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Stays 0 until the first successful load, and is only read after appOpenAd has been checked
     * for null.
     */
    private long loadTime = 0;
    /**
     * Static, so it is shared by every instance. It is set only when the SDK reports the ad on
     * screen and cleared on dismissal.
     */
    private static boolean isShowingAd;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        AD_UNIT_ID = myApplication.getString(R.string.app_open_id);
        // The activity callbacks keep currentActivity up to date, and the process observer drives
        // onStart, so both registrations are needed before an ad can be shown.
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            // Clearing the ad before fetchAd matters, because fetchAd returns
                            // early while an ad is still available.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // The callback is attached before show, so the shown and dismissed events update
            // isShowingAd and trigger the reload.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // This branch is also reached while an ad is on screen. In that case fetchAd returns
            // at once if the cached ad has not expired.
            fetchAd();
        }
    }

    /**
     * The process-wide lifecycle sends ON_START when the app as a whole moves to the foreground,
     * not on each activity switch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }


    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // The ad and its timestamp are stored together so that isAdAvailable can
                        // measure its age.
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load leaves appOpenAd as it was, so the next foreground start
                        // tries again.
                        Log.d(LOG_TAG, "failed to load");
                    }

                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                1, loadCallback);
    }
    
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, an ad loaded 3h59m ago gives 14,340,000 ms, which is less than 4 ×
        // 3,600,000 = 14,400,000, so the method returns true.
        long dateDifference = new Date().getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return dateDifference < numMilliSecondsPerHour * numHours;
    }
    
    public boolean isAdAvailable() {
        // Ads older than four hours count as unavailable, so showAdIfAvailable reloads instead of
        // showing them.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
    
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
        // Updating on both start and resume keeps the reference pointing at the activity in front.
        this.currentActivity = activity;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        
        
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared when any activity is destroyed, even one that is not the
        // current one.
        currentActivity = null; // Cleanup reference to the current activity
    }
}
