/*
 * On each broadcast it receives, it builds an Alarme with the given context and calls iniciar, so
 * whatever Alarme schedules is set up.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.broadcastreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.BraleRel.wallpapers_for_mobile_legends.util.Alarme;

public class RebootBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Alarme alarme = new Alarme(context);
        alarme.iniciar();
    }
}
