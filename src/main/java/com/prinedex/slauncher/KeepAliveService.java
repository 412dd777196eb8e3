/*
 * A started, unbindable service that runs in the foreground while it exists: startKeepAlive and
 * stopKeepAlive start and stop it, onCreate promotes it with a bare Notification under id 1, and
 * onDestroy drops that foreground state and its notification.
 */
package com.prinedex.slauncher;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class KeepAliveService extends Service {
    private static final String TAG = "Launcher.KeepAliveService";

    public static void startKeepAlive(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }

    public static void stopKeepAlive(Context context) {
        context.stopService(new Intent(context, KeepAliveService.class));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        final Notification dummyNotification = new Notification();
        dummyNotification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1, dummyNotification);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()");
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
