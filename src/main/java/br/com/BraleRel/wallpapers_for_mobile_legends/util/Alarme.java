/*
 * Schedules the hourly wake-up that drives the new-video checks, with the first one an hour after
 * the call.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import br.com.BraleRel.wallpapers_for_mobile_legends.broadcastreceive.AlarmeDisparadoBroadcastReceive;

public class Alarme {

    private Context context;

    public Alarme(Context context) {
        this.context = context;
    }

    /**
     * Arms a repeating inexact alarm that broadcasts to AlarmeDisparadoBroadcastReceive. The
     * same PendingIntent is reused, so arming it again replaces the earlier alarm.
     */
    public void iniciar() {
        Intent intent = new Intent(context, AlarmeDisparadoBroadcastReceive.class);
        // FLAG_UPDATE_CURRENT keeps the matching PendingIntent and replaces its extras with this
        // intent's.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device;
        // being inexact lets the system shift each firing near the hour.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
