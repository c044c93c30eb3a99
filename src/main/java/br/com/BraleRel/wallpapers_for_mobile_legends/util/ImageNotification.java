/*
 * Builds the new-video notification from a thumbnail URL. Glide downloads the image
 * asynchronously, and only when it arrives is the notification posted, with the image as its large
 * icon and expanded picture. If the image never loads, no notification appears, because only
 * onResourceReady posts it. The tap opens SplashScreenActivity with the WML_VIDEO and
 * WML_VIDEO_TAB extras, the same keys MainActivity reads.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import br.com.BraleRel.wallpapers_for_mobile_legends.R;
import br.com.BraleRel.wallpapers_for_mobile_legends.SplashScreenActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageNotification {

    private static final String CANAL = "WML_VIDEOS";

    /**
     * Loads the image, then posts a notification that shows it. There is one notification per
     * tab, and its tap opens the app on that tab's videos.
     */
    public static void gerarNotificacaoComImagem(final Context context, final String titulo, final String texto, String imageUrl, final int tab) {
        // The application context keeps the load from being tied to an activity's lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap imagem, Transition<? super Bitmap> transition) {
                Intent intent = new Intent(context, SplashScreenActivity.class);
                intent.putExtra("WML_VIDEO", true);
                intent.putExtra("WML_VIDEO_TAB", tab);
                // The tab is also the request code, so each tab keeps its own PendingIntent
                // instead of one overwriting the other's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, tab, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Notification channels exist only from Android O; below it, the channel id
                    // given to the builder is ignored.
                    manager.createNotificationChannel(new NotificationChannel(CANAL, context.getString(R.string.videos_canal), NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CANAL)
                        .setSmallIcon(R.drawable.ic_notificacao)
                        .setContentTitle(titulo)
                        .setContentText(texto)
                        .setLargeIcon(imagem)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imagem))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // The tab is the notification id, so a newer video on the same tab replaces that
                // tab's older notification.
                manager.notify(tab, builder.build());
            }
        });
    }
}
