/*
 * Keeps a draggable round button floating over other apps while a saved preference enables it;
 * otherwise it only sets the split notification and starts the accessibility service. onCreate
 * picks the mode from the preferences, and creatingView builds the button window, styles it and
 * attaches Mytouch. Mytouch moves the window while dragging, broadcasts REGISTER_ACTION on a short
 * tap, and can slide the button to the nearer side edge on release. The floatingbtn_setting
 * receiver re-reads the same preferences when REGISTER_FLOATING_SETTING arrives, and onDestroy
 * tears down whatever onCreate set up.
 */
package mirilor.exaspli.splitscspli.Services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

public class FloatingViewService extends Service {
    /**
     * Set only in creatingView, so a non-null value tells onDestroy that the button path ran and
     * the settings receiver was registered.
     */
    private WindowManager wm;
    private Vibrator vibrator;
    private FrameLayout main_fl;
    private ImageView bg_imageview;
    private Handler mHandler;
    private ImageView imgOverLayButton;
    /**
     * Window parameters of the button; Mytouch holds the same object as paramsT, so dragging and
     * sliding both move the window by writing its x and y.
     */
    WindowManager.LayoutParams mainCenterIconParams;
    private int LAYOUT_FLAG;
    SharedPreferences sp;
    FrameLayout.LayoutParams params_fl;

    /**
     * stayedWithinClickDistance is cleared once a drag goes past MAX_CLICK_DISTANCE; isClickable
     * blocks further taps for 800 ms after one fires.
     */
    private boolean stayedWithinClickDistance, isClickable = true;

    /**
     * Window position captured when the finger lifts; here it is only logged.
     */
    int y_val, x_val;
    private long pressStartTime;
    /**
     * A tap is a press shorter than 200 ms whose finger stays within 3 px of where it went down.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private static final int MAX_CLICK_DISTANCE = 3;


    /**
     * Only the PREF_MAIN_SERVICE branch builds the button, and the main_fl null check keeps it
     * from being built twice. With only PREF_MAIN_NOTIFICATION on, the split notification is shown
     * instead; otherwise it is cleared. Every branch starts AccessibilityService.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sp = Prefs.get(this);
        if (sp.getBoolean(Constants.PREF_MAIN_SERVICE, false)) {
            if (main_fl == null) {
                try {
                    // A BadTokenException from addView is only logged, so the receiver below is
                    // still registered and the service keeps running without a visible button.
                    creatingView();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
                registerSettingsReceiver();
                startService(new Intent(this, AccessibilityService.class));
            }
        } else if (sp.getBoolean(Constants.PREF_MAIN_NOTIFICATION, false)) {
            AppUtil.splitNotificationManager(this, true);
            startService(new Intent(this, AccessibilityService.class));
        } else {
            startService(new Intent(this, AccessibilityService.class));
            AppUtil.splitNotificationManager(this, false);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start moves the service to the foreground under id 101. From O on a notification
        // needs a channel, so the compat builder is given one; older versions take an empty
        // Notification.
        super.onStartCommand(intent, flags, startId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForeground(101, new NotificationCompat.Builder(this, Constants.NOTIFICATION_CHANNEL_ID).build());
        } else {
            startForeground(101, new Notification());
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its mode choice again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only here, under the same condition that shows it was
        // registered in onCreate.
        if (wm != null) {
            // A window that addView refused has no parent and is not removed.
            if (main_fl.getParent() != null) {
                wm.removeView(main_fl);
            }
            main_fl = null;
            unregisterReceiver(floatingbtn_setting);
        }
        // The accessibility service and both notifications are stopped on every path, whichever
        // mode onCreate chose.
        stopService(new Intent(this, AccessibilityService.class));
        AppUtil.notificationManager(this, false);
        AppUtil.splitNotificationManager(this, false);
        stopForeground(true);
    }

    /**
     * Scales by the system display density and truncates; 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Stacks the rounded background image under the icon, adds the stack as a 100 by 100 overlay
     * window, then resizes and styles it from preferences. It overwrites wm, main_fl and the
     * views, so it must run once per service instance.
     */
    private void creatingView() throws WindowManager.BadTokenException {
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mHandler = new Handler();
        main_fl = new FrameLayout(this);
        bg_imageview = new ImageView(this);
        bg_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bg_imageview.setAdjustViewBounds(true);
        bg_imageview.setMaxHeight(-1);
        bg_imageview.setMaxHeight(-1);

        bg_imageview.setBackground(getResources().getDrawable(R.drawable.image_bg_round_shape));


        imgOverLayButton = new ImageView(this);
        imgOverLayButton.setImageResource(R.drawable.ic_floating_button___icon);
        final int padding = getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._8sdp);
        imgOverLayButton.setPadding(padding, padding, padding, padding);

        params_fl = new FrameLayout.LayoutParams(100, 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        main_fl.setLayoutParams(params_fl);
        params.weight = 3;
        main_fl.addView(bg_imageview);
        main_fl.addView(imgOverLayButton);

        // Overlay windows must use TYPE_APPLICATION_OVERLAY from O on; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }


        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets keys and touches outside the button
        // reach the app underneath.
        mainCenterIconParams = new WindowManager.LayoutParams(
                100, 100,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // With START and TOP gravity, x and y are offsets from the top-left corner, which the drag
        // arithmetic and slide bounds in Mytouch rely on. The button starts at the left edge,
        // halfway down.
        mainCenterIconParams.gravity = Gravity.START | Gravity.TOP;
        mainCenterIconParams.x = 0;
        mainCenterIconParams.y = wm.getDefaultDisplay().getHeight() / 2;
        wm.addView(main_fl, mainCenterIconParams);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();


        // The saved size is added to 100 px, so the default of 100 makes a 200 by 200 window; this
        // is applied after addView through updateViewLayout.
        layoutParams.width = sp.getInt(Constants.PREF_FLOATING_SIZE, 100) + 100;
        layoutParams.height = sp.getInt(Constants.PREF_FLOATING_SIZE, 100) + 100;
        wm.updateViewLayout(main_fl, layoutParams);
        // The cast needs image_bg_round_shape to be a GradientDrawable. Each colour key is
        // PREF_COLOR_FLOATING joined with a view id, matching the keys the receiver reads.
        GradientDrawable background = (GradientDrawable) bg_imageview.getBackground();
        background.setColor(sp.getInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_nav_bg, getResources().getColor(R.color.colorPrimary)));
        imgOverLayButton.setColorFilter(sp.getInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_btn, getResources().getColor(R.color.white)));
        // Alpha is (opacity + 50) / 255. The default 205 gives 1.0, fully opaque, and a stored 0
        // gives about 0.2.
        main_fl.setAlpha((sp.getInt(Constants.PREF_OPACITY, 205) + 50) / 255f);
        main_fl.setOnTouchListener(new Mytouch());
        AppUtil.notificationManager(this, sp.getBoolean(Constants.PREF_OVERLAY_NOTIFICATION, false));
        // Visibility comes from the shared Constants.SELECTED_OVERLAY_ACTION value, which must not
        // be null.
        hideShowView(Constants.SELECTED_OVERLAY_ACTION);
    }

    /**
     * Euclidean distance between two points; (0,0) to (3,4) gives 5, more than MAX_CLICK_DISTANCE.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Drag, tap and slide handling for the button. The fields keep the window and finger positions
     * from ACTION_DOWN for use by later events of the same gesture.
     */
    class Mytouch implements View.OnTouchListener {

        private int initialX;
        private int initialY;
        private float initialTouchX, initialTouchY, initialTouchDialogX, initialTouchDialogY;

        /**
         * Set when the listener is constructed in creatingView, after mainCenterIconParams is
         * assigned, so both names refer to one object.
         */
        WindowManager.LayoutParams paramsT = mainCenterIconParams;

        private int leftYValue, rightYValue;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {

            switch (event.getAction()) {
                // Raw screen coordinates drive the drag offset. View-local coordinates drive the
                // tap distance check, since the view itself moves during a drag.
                case MotionEvent.ACTION_DOWN:
                    stayedWithinClickDistance = true;
                    pressStartTime = System.currentTimeMillis();
                    initialX = paramsT.x;
                    initialY = paramsT.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();

                    initialTouchDialogX = event.getX();
                    initialTouchDialogY = event.getY();

                    break;

                case MotionEvent.ACTION_UP:
                    long pressDuration = System.currentTimeMillis() - pressStartTime;
                    Log.v("max_press_duration", pressDuration + "," + stayedWithinClickDistance);
                    // A tap broadcasts REGISTER_ACTION once and then ignores further taps until
                    // the 800 ms callback sets isClickable back on the main thread.
                    if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance && isClickable) {
                        isClickable = false;
                        sendBroadcast(new Intent(Constants.REGISTER_ACTION));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickable = true;
                            }
                        }, 800);
                    }


                    String currentTag = String.valueOf(view.getTag());
                    y_val = paramsT.y;
                    x_val = paramsT.x;
                    Log.e("currentTag", "is : " + currentTag);
                    // With PREF_SLIDE on, a release at or left of the screen midpoint slides to x
                    // = 0, otherwise to the right edge. The choice uses the finger's raw x, not
                    // the window's.
                    if (sp.getBoolean(Constants.PREF_SLIDE, false)) {
                        // Slide the button to the nearest screen edge
                        if ((getResources().getDisplayMetrics().widthPixels / 2) >= (int) event.getRawX()) {

                            Log.e("CHECK_LOG", "IF");

                            // Steps x by 1 px about every millisecond on a background thread and
                            // posts each value to mHandler, so the window update runs on the
                            // thread that created the view. A release at x = 300 takes about 300
                            // steps; a failed update is ignored.
                            Thread th = new Thread(new Runnable() {
                                @Override
                                public void run() {


                                    for (int currentProgressCount = paramsT.x; currentProgressCount >= 0; currentProgressCount--) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalCurrentProgressCount = currentProgressCount;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    mainCenterIconParams.x = finalCurrentProgressCount;
                                                    wm.updateViewLayout(main_fl, mainCenterIconParams);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }


                                }
                            });


                            th.start();
                            leftYValue = mainCenterIconParams.y;


                        } else {
                            Log.e("CHECK_LOG", "ELSE");
                            Thread th = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v("CHECK_POS", paramsT.x + "," + event.getRawX() + "," + (getResources().getDisplayMetrics().widthPixels) + "," + paramsT.width);
                                    // The end bound puts the window's right edge on the screen
                                    // edge; with a 1080 px screen and a width of 200, the last x
                                    // is 880.
                                    for (int currentProgressCount = paramsT.x; currentProgressCount <= ((getResources().getDisplayMetrics().widthPixels) - paramsT.width); currentProgressCount++) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalCurrentProgressCount = currentProgressCount;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    mainCenterIconParams.x = finalCurrentProgressCount;
                                                    wm.updateViewLayout(main_fl, mainCenterIconParams);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }


                                }
                            });


                            th.start();
                            rightYValue = mainCenterIconParams.y;
                        }
                        try {
                            paramsT.x = mainCenterIconParams.x;
                            paramsT.y = mainCenterIconParams.y;
                            wm.updateViewLayout(view, paramsT);
                        } catch (Exception e) {
                        }
                    }
                    Log.v("TouchPositionup", paramsT.y + "," + paramsT.x + "," + y_val + "," + x_val);


                    break;
                case MotionEvent.ACTION_MOVE:
                    if (stayedWithinClickDistance && distance(initialTouchDialogX, initialTouchDialogY, event.getX(), event.getY()) > MAX_CLICK_DISTANCE) {
                        Log.v("TouchPositionmove", "IF CALLED");
                        stayedWithinClickDistance = false;
                    }
                    // New position is the start position plus the finger's displacement; a start x
                    // of 0 and a finger moving from 50 to 170 gives x = 120.
                    int curX = initialX + (int) (event.getRawX() - initialTouchX);
                    int curY = initialY + (int) (event.getRawY() - initialTouchY);

                    // A move is skipped when either coordinate would be 0 or less, so dragging
                    // cannot push the button past the left or top edge.
                    if (curX > 0 && curY > 0) {
                        try {
                            paramsT.x = curX;
                            paramsT.y = curY;
                            Log.v("TouchPositionmove", paramsT.y + "," + paramsT.x);
                            wm.updateViewLayout(view, paramsT);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }


            return false;
        }


    }


    private void hideShowView(String viewHideShow) {
        // Only HIDE_OVERLAY hides the button; any other value shows it. The value must not be
        // null.
        if (viewHideShow.equals(Constants.HIDE_OVERLAY)) {
            main_fl.setVisibility(View.GONE);
        } else {
            main_fl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours are always re-applied. Size, opacity and visibility change only while the window is
     * attached, because updateViewLayout on a view that is not in the window manager throws.
     */
    BroadcastReceiver floatingbtn_setting = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("CHECK_LOG", "FLOATING RECEIVER");
            GradientDrawable background = (GradientDrawable) bg_imageview.getBackground();
            background.setColor(sp.getInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_nav_bg, getResources().getColor(R.color.colorPrimary)));
            imgOverLayButton.setColorFilter(sp.getInt(Constants.PREF_COLOR_FLOATING + R.id.imgview_btn, getResources().getColor(R.color.white)));
            if (main_fl.getParent() != null) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                layoutParams.width = sp.getInt(Constants.PREF_FLOATING_SIZE, 100) + 100;
                layoutParams.height = sp.getInt(Constants.PREF_FLOATING_SIZE, 100) + 100;
                wm.updateViewLayout(main_fl, layoutParams);
                main_fl.setAlpha((sp.getInt(Constants.PREF_OPACITY, 205) + 50) / 255f);
                hideShowView(Constants.SELECTED_OVERLAY_ACTION);
            }
        }
    };

    /**
     * Called only on the PREF_MAIN_SERVICE path, and the pairing with onDestroy relies on that.
     */
    private void registerSettingsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.REGISTER_FLOATING_SETTING);
        registerReceiver(floatingbtn_setting, filter);

    }

    /**
     * Binding is not supported; the service is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
