/*
 * Robolectric tests for the wallpaper detail screen and the favourites grid that leads into it.
 * Each test starts from the wallpapers that salvarWallpapers stores; the asserts show they come
 * newest first, with id 20 at position 0, so position 3 is id 17. The helpers open the detail
 * screen at a position the way the grids do, read the wallpaper on the current ViewPager page,
 * grant storage permission and wait for an activity started for a result. Others replay the
 * system's answer to a permission request or tap a dialog button. Background work is awaited by
 * polling a condition with esperar rather than by fixed sleeps.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Shared;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class GalleryDetailsActivityTest extends TesteBase {

    private CtrlWallpaper ctrl;

    @Before
    public void salvar() throws Exception {
        // Runs before every test, so each test starts from the same stored set and a CtrlWallpaper
        // on the application context.
        salvarWallpapers();
        ctrl = new CtrlWallpaper(RuntimeEnvironment.getApplication());
    }

    private GalleryDetailsActivity detalhes(boolean favoritos, int posicao) {
        // Builds the same three extras that MainActivity's click sends, so the detail screen is
        // opened exactly as the grid opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetailsActivity.class)
                .putExtra("WALLPAPERS_ML_favorito", favoritos).putExtra("WALLPAPERS_ML_position", posicao)
                .putExtra("WALLPAPERS_ML_Nome_do_heroi", "");
        GalleryDetailsActivity activity = Robolectric.buildActivity(GalleryDetailsActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup has run before the test reads the page
        // or taps a button.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Wallpaper atual(GalleryDetailsActivity activity) {
        // Checks the page the ViewPager actually shows, not just the position extra that was sent.
        return activity.getLista().get(((android.support.v4.view.ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
    }

    private void permitir() {
        // Granted up front so the buttons go straight to their action instead of asking; the
        // permission test does not call it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ShadowActivity.IntentForResult esperarResultado(GalleryDetailsActivity activity) throws Exception {
        // A one-slot array because the lambda can capture only effectively final locals; it keeps
        // the intent the condition found so it can be returned.
        ShadowActivity.IntentForResult[] pedido = new ShadowActivity.IntentForResult[1];
        esperar(() -> (pedido[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return pedido[0];
    }

    @Test
    public void favoritosMostraSoOsFavoritosEAbreODetalheNoModoFavoritos() {
        // Marks ids 5, 9 and 14. Newest first, the grid shows 14, 9, 5, so position 1 is id 9, and
        // the detail screen must open on 9 in a list of only those 3 favourites.
        for (int id : new int[]{5, 9, 14}) {
            Wallpaper w = ctrl.findById(id);
            w.setFavorito(1);
            ctrl.update(w);
        }
        FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView grade = favoritos.findViewById(R.id.rv_wallpapers_favoritos);
        assertEquals(3, grade.getAdapter().getItemCount());
        grade.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(favoritos).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("WALLPAPERS_ML_favorito", false));
        GalleryDetailsActivity activity = Robolectric.buildActivity(GalleryDetailsActivity.class, intent).setup().get();
        assertEquals(3, activity.getLista().size());
        assertEquals(9, atual(activity).getId());
    }

    @Test
    public void semFavoritosAvisaEFecha() {
        // With no favourite set, FavoritosActivity must toast and finish itself during setup.
        FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        assertEquals("You have no favourites yet", ShadowToast.getTextOfLatestToast());
        assertTrue(favoritos.isFinishing());
    }

    @Test
    public void coracaoAlternaOFavoritoSalvoEMostrado() {
        // Position 3 is id 17, the row each toggle is checked against in the database; after each
        // tap the icon resource must follow the saved value.
        GalleryDetailsActivity activity = detalhes(false, 3);
        MenuItem coracao = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(coracao.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(coracao);
        assertEquals(1, ctrl.findById(17).getFavorito());
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(coracao.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(coracao);
        assertEquals(0, ctrl.findById(17).getFavorito());
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(coracao.getIcon()).getCreatedFromResId());
    }

    @Test
    public void baixarSalvaAImagemQueAGaleriaVe() throws Exception {
        permitir();
        GalleryDetailsActivity activity = detalhes(false, 1);
        activity.findViewById(R.id.fab_download).performClick();
        // The name comes from the wallpaper at position 1, in the folder that Arquivo.saveImage
        // uses; the wait polls until the background save has written bytes.
        File arquivo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers ML/Heroi 1919.jpg");
        esperar(() -> arquivo.length() > 0);
        // The media scanner must have been given the saved path so the gallery lists the file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(arquivo.getAbsolutePath()));
        assertEquals("Wallpaper saved to the gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowWallpaperManagerSdk35.class)
    public void definirWallpaperRecortaNaProporcaoDaTela() throws Exception {
        permitir();
        // ShadowWallpaperManagerSdk35, set by @Config, keeps the bitmap handed to the wallpaper
        // manager in definido for the asserts below.
        GalleryDetailsActivity activity = detalhes(false, 0);
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        ShadowActivity.IntentForResult pedido = esperarResultado(activity);
        // Tapping set wallpaper must start the crop activity for a result, under the request code
        // the cropper library checks.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pedido.requestCode);

        CropImageActivity recorte = Robolectric.buildActivity(CropImageActivity.class, pedido.intent).setup().get();
        ViewGroup tela = (ViewGroup) ((ViewGroup) recorte.findViewById(android.R.id.content)).getChildAt(0);
        // Presses the second child of the crop screen's root view, which must end it with
        // RESULT_OK; its result is then fed back to the detail screen.
        tela.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorte).getResultCode());
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(recorte).getResultIntent());

        // 90x160 cut at the 320x470 screen's ratio
        Bitmap definido = ShadowWallpaperManagerSdk35.definido;
        // 90 × 470 / 320 = 132.19, so the cut is 90 by 132; the temporary file that fed the crop
        // must be gone afterwards.
        assertEquals(90, definido.getWidth());
        assertEquals(132, definido.getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pedido.intent.getData().getPath()).exists());
    }

    @Test
    public void compartilharAbreOEscolhedorEApagaOTemporarioNaVolta() throws Exception {
        permitir();
        GalleryDetailsActivity activity = detalhes(false, 0);
        activity.findViewById(R.id.fab_share).performClick();
        ShadowActivity.IntentForResult pedido = esperarResultado(activity);
        // The chooser wraps an ACTION_SEND whose stream is the temporary file.
        assertEquals(Intent.ACTION_CHOOSER, pedido.intent.getAction());
        Intent envio = pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        File temporario = new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file must exist while the chooser is open and be deleted once a result comes back,
        // even a null one as here.
        assertTrue(temporario.exists());
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, null);
        assertFalse(temporario.exists());
    }

    @Test
    public void imagemQueNaoCarregaFechaOCarregandoEAvisa() throws Exception {
        permitir();
        // Points id 20, shown at position 0, at a path on the wml.servidor server whose image
        // fails to load.
        Wallpaper w = ctrl.findById(20);
        w.setLink(System.getProperty("wml.servidor") + "/imagens/nenhuma.png");
        ctrl.update(w);
        GalleryDetailsActivity activity = detalhes(false, 0);
        int[] botoes = {R.id.fab_download, R.id.fab_set_wallpaper, R.id.fab_share};
        String[] avisos = {"Unexpected error", "Unexpected error", "Could not share the image"};
        for (int i = 0; i < botoes.length; i++) {
            // Reset first so the wait below sees only this button's toast and not the previous
            // one.
            ShadowToast.reset();
            activity.findViewById(botoes[i]).performClick();
            esperar(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(avisos[i], ShadowToast.getTextOfLatestToast());
            // Each failure must also close the loading dialog, not only toast its message.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void permissaoPedeJustificaEDepoisDoNuncaAbreAsConfiguracoes() {
        // Without permitir, tapping download must request storage permission with request code 1.
        GalleryDetailsActivity activity = detalhes(false, 0);
        String[] escrita = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.findViewById(R.id.fab_download).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // an interrupted request answers with empty arrays, which counts as a refusal
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // refused once: the next tap explains why and asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(escrita[0], true);
        negar(activity, escrita);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab_share).performClick();
        clicar(DialogInterface.BUTTON_POSITIVE);
        assertEquals(escrita[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // refused with never ask again: the flag is saved and the next tap offers the settings
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(escrita[0], false);
        negar(activity, escrita);
        // The never-again flag is kept in the Shared file under this key.
        assertTrue(Shared.getBooleanShared(activity, "WALLPAPERS_ML_write_storage_permission_never_show_again", false));
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        clicar(DialogInterface.BUTTON_POSITIVE);
        Intent configuracoes = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, configuracoes.getAction());
        assertEquals("package:br.com.BraleRel.wallpapers_for_mobile_legends", configuracoes.getDataString());
    }

    /**
     * The user refuses the pending request, answered as the system answers it.
     */
    private static void negar(GalleryDetailsActivity activity, String[] permissoes) {
        // Carries the permission names and one PERMISSION_DENIED result in the extras the platform
        // uses for a permission answer. It is dispatched with the requestPermissions tag and
        // request code 1, so the activity's own result handling runs as it would after a real
        // refusal.
        Intent resposta = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissoes)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, resposta);
    }

    private static void clicar(int botao) {
        // Fails if no dialog was shown; idling after the click lets its posted work, such as a
        // permission request or a started activity, run before the asserts.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialogo);
        dialogo.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
