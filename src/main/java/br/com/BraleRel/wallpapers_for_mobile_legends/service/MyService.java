/*
 * Runs both channel checks each time the service is started. It returns START_NOT_STICKY, so the
 * system won't restart it after killing it, and it returns null from onBind because binding is not
 * supported.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlVideo;

/**
 * Started by AlarmeDisparadoBroadcastReceive; checks both channels for a new video.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CtrlVideo ctrlVideo = new CtrlVideo(this);
        ctrlVideo.checarSeHaNovoVideoOficial();
        ctrlVideo.checarSeHaNovoVideoGameplay();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
