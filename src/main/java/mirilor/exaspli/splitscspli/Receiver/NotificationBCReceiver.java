package mirilor.exaspli.splitscspli.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mirilor.exaspli.splitscspli.Util.AppUtil;
import mirilor.exaspli.splitscspli.Util.Constants;

/**
 * Handles the notifications' actions: a tap on the split notification sends the app's split
 * broadcast, and Hide / Show switch the floating button and the overlay notification's action.
 */
public class NotificationBCReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.SPILT_NOTIFICATION.equals(action)) {
            context.sendBroadcast(new Intent(Constants.REGISTER_ACTION));
        } else if (Constants.HIDE_OVERLAY.equals(action) || Constants.SHOW_OVERLAY.equals(action)) {
            Constants.SELECTED_OVERLAY_ACTION = action;
            AppUtil.notificationManager(context, true);
            AppUtil.broadcast_intent(context);
        }
    }
}
