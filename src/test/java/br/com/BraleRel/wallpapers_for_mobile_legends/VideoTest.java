/*
 * Checks the new-video flow. Arming Alarme and firing the scheduled alarm starts MyService, and a
 * boot broadcast arms the alarm. MyService records the latest video id of each channel in Shared
 * and notifies only when a channel gains a newer video. The notification test then serves a copy
 * of the data with one more official video and follows the notification's tap through
 * SplashScreenActivity to MainActivity. CtrlVideo.parseJSON is also checked on a list with a
 * broken item.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlVideo;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Video;
import br.com.BraleRel.wallpapers_for_mobile_legends.service.MyService;
import br.com.BraleRel.wallpapers_for_mobile_legends.stubs.ServidoresStandIn;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Alarme;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Shared;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class VideoTest extends TesteBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarmes() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void alarmeDisparadoIniciaOServico() throws Exception {
        new Alarme(app).iniciar();
        // Robolectric's AlarmManager never fires an alarm on its own. Sending the scheduled
        // PendingIntent by hand plays the part of the alarm going off.
        alarmes().getNextScheduledAlarm().operation.send();
        esperar(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reinicioArmaOAlarme() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        esperar(() -> alarmes().getNextScheduledAlarm() != null);
    }

    @Test
    public void videoNovoGeraNotificacaoQueAbreOApp() throws Exception {
        ShadowNotificationManager notificacoes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // The first run only records the newest id of each channel. No notification is expected
        // for videos seen for the first time.
        esperar(() -> "gameplay-001".equals(Shared.getString(app, "WML_Ultimo_Video_Id_GAMEPLAY", null))
                && "oficial-002".equals(Shared.getString(app, "WML_Ultimo_Video_Id_OFICIAL", null)));
        // The sleep and the extra idle give any late notification time to post before the test
        // asserts that none did.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, notificacoes.size());

        // The official channel gets a newer video.
        Path copia = Files.createTempDirectory("dados");
        Files.createDirectory(copia.resolve("imagens"));
        for (File f : new File(dados, "imagens").listFiles()) {
            Files.copy(f.toPath(), copia.resolve("imagens").resolve(f.getName()));
        }
        Files.copy(new File(dados, "wallpapers.json").toPath(), copia.resolve("wallpapers.json"));
        JSONObject videos = new JSONObject(new String(Files.readAllBytes(new File(dados, "videos.json").toPath()), "UTF-8"));
        videos.getJSONArray(CtrlVideo.CANAL_OFICIAL).put(new JSONObject().put("videoId", "oficial-003")
                .put("title", "Official trailer 3").put("publishedAt", "2026-12-01T12:00:00Z").put("thumbnail", "/imagens/thumb1.png"));
        Files.write(copia.resolve("videos.json"), videos.toString().getBytes("UTF-8"));
        // New servers start on a new port, and their constructor points wml.servidor and
        // wml.youtube.host at it. Because the field is reassigned, the @After method stops this
        // new instance.
        servidores.parar();
        servidores = new ServidoresStandIn(copia.toFile());

        Robolectric.buildService(MyService.class).create().startCommand(0, 2);
        esperar(() -> notificacoes.size() == 1);
        Notification notificacao = notificacoes.getAllNotifications().get(0);
        assertEquals("New official video", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Official trailer 3", notificacao.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("oficial-003", Shared.getString(app, "WML_Ultimo_Video_Id_OFICIAL", null));

        // Its tap opens the app, which hands the video extras on to MainActivity.
        Intent toque = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), toque.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, toque).setup().get();
        Intent[] main = new Intent[1];
        // Assigning inside the condition keeps the first started intent, because
        // getNextStartedActivity removes it from the queue.
        esperar(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(main[0].getBooleanExtra("WML_VIDEO", false));
        assertEquals(0, main[0].getIntExtra("WML_VIDEO_TAB", -1));
    }

    @Test
    public void parseJSONParaNoItemSemCampo() throws Exception {
        // The second item lacks snippet.title, so only the first item is kept. An object without
        // items gives an empty list.
        List<Video> lista = new CtrlVideo(app).parseJSON(new JSONObject("{\"items\":["
                + "{\"id\":{\"videoId\":\"a\"},\"snippet\":{\"title\":\"A\",\"thumbnails\":{\"high\":{\"url\":\"u\"}}}},"
                + "{\"id\":{\"videoId\":\"b\"},\"snippet\":{\"thumbnails\":{\"high\":{\"url\":\"v\"}}}}]}"));
        assertEquals(1, lista.size());
        assertEquals("a", lista.get(0).getVideoId());
        assertTrue(new CtrlVideo(app).parseJSON(new JSONObject("{}")).isEmpty());
    }
}
