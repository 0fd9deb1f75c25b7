// Stand-in for RongCloud Push's PushNotificationMessage (io.rong.push.notification): a push notification; the app
// reads none of its fields.
package io.rong.push.notification;

public class PushNotificationMessage {
}
