// Stand-in for the OneSignal push SDK: what the opened-notification handler receives.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
}
