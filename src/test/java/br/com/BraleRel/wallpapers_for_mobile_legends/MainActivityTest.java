/*
 * Robolectric tests for the home screen: grid paging and taps, the menu, the video alarm, opening
 * from a video notification, and the rating prompt's schedule and buttons. Each abrir runs a full
 * create, start and resume, so every call counts as one opening in onCreate.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import br.com.BraleRel.wallpapers_for_mobile_legends.broadcastreceive.AlarmeDisparadoBroadcastReceive;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlAvaliar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends TesteBase {

    private MainActivity abrir(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void gradePaginaDe15EmQuinzeEAbreODetalheTocado() throws Exception {
        salvarWallpapers();
        // The extra only drives the toast text; the grid's contents come from the stored
        // wallpapers.
        MainActivity main = abrir(new Intent().putExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", 20));
        assertEquals("20 new wallpapers", ShadowToast.getTextOfLatestToast());
        RecyclerView grade = main.findViewById(R.id.rv_wallpapers);
        assertEquals(15, grade.getAdapter().getItemCount());

        // Scrolling to position 14 puts the last loaded cell fully in view, which makes the
        // listener fetch the next page; the wait polls until all 20 are in.
        grade.scrollToPosition(14);
        esperar(() -> grade.getAdapter().getItemCount() == 20);

        grade.scrollToPosition(0);
        // Idles so the grid lays out after the scroll and position 2 has a view holder to click;
        // newest first from 20, that cell is id 18.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grade.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detalhe = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailsActivity.class.getName(), detalhe.getComponent().getClassName());
        assertFalse(detalhe.getBooleanExtra("WALLPAPERS_ML_favorito", true));
        GalleryDetailsActivity details = Robolectric.buildActivity(GalleryDetailsActivity.class, detalhe).setup().get();
        assertEquals(18, details.getLista().get(((android.support.v4.view.ViewPager) details.findViewById(R.id.container)).getCurrentItem()).getId());
    }

    @Test
    public void menuAbreFavoritosEFeedback() {
        MainActivity main = abrir(new Intent());
        // Without the count extra, novos is 0, so no toast may appear.
        assertNull(ShadowToast.getLatestToast());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_favoritos));
        assertEquals(FavoritosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_enviar_feedback));
        assertEquals(MensagemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void armaOAlarmeDeVideos() {
        abrir(new Intent());
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // One opening must leave an alarm whose PendingIntent targets the receiver that starts the
        // video check.
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.getNextScheduledAlarm();
        assertNotNull(alarme);
        assertEquals(AlarmeDisparadoBroadcastReceive.class.getName(),
                shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void abertaPelaNotificacaoMostraOCanalDaAba() {
        MainActivity main = abrir(new Intent().putExtra("WML_VIDEO", true).putExtra("WML_VIDEO_TAB", 1));
        // Tab 1 picks CtrlVideo.CANAL_GAMEPLAY in MainActivity, so the viewed URL must be that
        // channel's page.
        Intent canal = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, canal.getAction());
        assertEquals("https://www.youtube.com/channel/UChVMFfRtMc03NuFid2jBHRQ", canal.getDataString());
    }

    /**
     * Opens the app until the rating prompt shows, on the last opening, and answers it.
     */
    private void abrirAteResponder(int aberturas, int botao) {
        for (int i = 1; i < aberturas; i++) {
            abrir(new Intent());
            // Every earlier opening must show nothing, proving that the prompt comes exactly on
            // the last one.
            assertNull(ShadowDialog.getLatestDialog());
        }
        abrir(new Intent());
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // Reset before clicking so later null checks don't see this dialog.
        ShadowDialog.reset();
        dialogo.getButton(botao).performClick();
        // Idles so the button's handler, and any activity it starts, has run before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean naoMostrarMais() {
        // Reads the flag straight from CtrlAvaliar's file, the file the editor given to
        // AvaliarDialog writes to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(CtrlAvaliar.KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(CtrlAvaliar.KEY_DONT_SHOW_AGAIN, false);
    }

    @Test
    public void pedeAvaliacaoACadaCincoAberturasAteONunca() {
        // The prompt first shows on the 4th opening. Later leaves the flag false and the prompt
        // returns 5 openings on; Never sets the flag, and the 5 openings after that stay silent.
        abrirAteResponder(4, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(naoMostrarMais());
        abrirAteResponder(5, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(naoMostrarMais());
        for (int i = 1; i <= 5; i++) {
            abrir(new Intent());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void avaliarAbreALoja() {
        // Rate must open the store page for this package and also save the never-again flag.
        abrirAteResponder(4, DialogInterface.BUTTON_POSITIVE);
        Intent loja = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=br.com.BraleRel.wallpapers_for_mobile_legends", loja.getDataString());
        assertTrue(naoMostrarMais());
    }
}
