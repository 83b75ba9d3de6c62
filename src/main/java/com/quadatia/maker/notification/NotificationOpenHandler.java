package com.quadatia.maker.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadatia.maker.HomeVidsActivity;
import com.quadatia.maker.storage.AppConstants;
import com.onesignal.OneSignal;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes an opened notification either to an external viewer or into HomeVidsActivity.
 */
public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    Context context;

    public NotificationOpenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        OSNotificationPayload payload = result.notification.payload;
        String launchUrl = payload.launchURL;
        JSONObject data = payload.additionalData;
        // A non-null launchUrl is opened with ACTION_VIEW. When no app can handle it, the
        // exception is caught and nothing opens.
        if (launchUrl != null) {
            Intent intent = new Intent();
            try {
                intent.setAction(Intent.ACTION_VIEW);
                // Started from the application context, so it needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(launchUrl));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {

            Intent intent = new Intent(context, HomeVidsActivity.class);
            // NEW_TASK with CLEAR_TASK clears the existing task, so HomeVidsActivity becomes its
            // only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (data == null) {
                intent.putExtra(AppConstants.extraIsData, false);
            } else {
                // A missing key makes getString throw and skips the remaining keys, so extraIsData
                // is only set to true once all five are read.
                try {
                    intent.putExtra("name", data.getString("name"));
                    intent.putExtra("thumbUrl", data.getString("thumbUrl"));
                    intent.putExtra("demoUrl", data.getString("demoUrl"));
                    intent.putExtra("videoUrl", data.getString("videoUrl"));
                    intent.putExtra("overlayUrl", data.getString("overlayUrl"));
                    intent.putExtra(AppConstants.extraIsData, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            context.startActivity(intent);
        }
    }
}
