/*
 * Logs each broadcast it receives and starts MyService through an explicit intent, so the
 * service's work runs every time this receiver is triggered.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.broadcastreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.BraleRel.wallpapers_for_mobile_legends.service.MyService;

public class AlarmeDisparadoBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("WML", "AlarmeDisparadoBroadcastReceive");
        Intent it = new Intent(context, MyService.class);
        context.startService(it);
    }
}
