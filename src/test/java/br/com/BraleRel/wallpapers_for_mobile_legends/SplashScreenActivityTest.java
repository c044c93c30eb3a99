package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivityTest extends TesteBase {

    private final List<String> status = new ArrayList<>();

    private Intent sincronizar() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TextView tvStatus = splash.findViewById(R.id.tv_status);
        // A one-slot array lets the lambda keep the first started intent. getNextStartedActivity
        // removes that intent from the queue, so it is fetched only until it is found.
        Intent[] aberta = new Intent[1];
        esperar(() -> {
            String texto = tvStatus.getText().toString();
            // Only changes are added, so a status that stays on screen across many polls appears
            // once.
            if (status.isEmpty() || !status.get(status.size() - 1).equals(texto)) {
                status.add(texto);
            }
            if (aberta[0] == null) {
                aberta[0] = shadowOf(splash).getNextStartedActivity();
            }
            return aberta[0] != null && splash.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), aberta[0].getComponent().getClassName());
        return aberta[0];
    }

    @Test
    public void sincronizaSoOsNovosEAbreAMain() throws Exception {
        Intent main = sincronizar();
        assertEquals(20, main.getIntExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", -1));
        assertTrue(status.contains("Saving new wallpapers…"));
        CtrlWallpaper ctrl = new CtrlWallpaper(RuntimeEnvironment.getApplication());
        assertEquals(20, ctrl.getNumberOfRows(false));
        assertEquals("Heroi 07", ctrl.findById(7).getNome());

        // A second start sends the highest id saved, so only the newer ones come and are saved.
        for (Wallpaper w : ctrl.findAll(null)) {
            // Deleting ids 13 to 20 leaves 12 rows, so the second sync must fetch exactly 8
            // wallpapers and bring the count back to 20.
            if (w.getId() > 12) {
                ctrl.delete(w);
            }
        }
        main = sincronizar();
        assertEquals(8, main.getIntExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", -1));
        assertEquals(20, ctrl.getNumberOfRows(false));
        assertEquals(20, ctrl.findUltimoId());
    }

    @Test
    public void semServidorAbreAMainComZero() throws Exception {
        servidores.parar();
        Intent main = sincronizar();
        assertEquals(0, main.getIntExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", -1));
        assertTrue(status.contains("Could not reach the server"));
    }

    @Test
    public void parseJSONGuardaOQueVeioAntesDeUmaEntradaMalFormada() {
        CtrlWallpaper ctrl = new CtrlWallpaper(RuntimeEnvironment.getApplication());
        // The second entry lacks nome, so parsing stops there. Only id 3, read before it, is kept,
        // and id 1, which comes after it, is dropped.
        List<Wallpaper> lista = ctrl.parseJSON("{\"Wallpapers\":[{\"id\":3,\"nome\":\"a\",\"link\":\"l\"},"
                + "{\"id\":2,\"link\":\"m\"},{\"id\":1,\"nome\":\"c\",\"link\":\"n\"}]}");
        assertEquals(1, lista.size());
        assertEquals(3, lista.get(0).getId());
        assertTrue(ctrl.parseJSON("not json").isEmpty());
    }
}
