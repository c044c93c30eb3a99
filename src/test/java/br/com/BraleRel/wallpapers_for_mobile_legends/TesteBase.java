package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.stubs.ServidoresStandIn;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Runs each test under Robolectric against the stand-in servers of stubs/ on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    protected ServidoresStandIn servidores;
    protected File dados = new File("stubs/dados");

    @Before
    public void iniciarServidores() throws Exception {
        servidores = new ServidoresStandIn(dados);
    }

    @After
    public void pararServidores() {
        servidores.parar();
        // Glide is torn down as well, so its singleton and its loads do not carry over into the
        // next test.
        Glide.tearDown();
    }

    /**
     * Runs the main looper until the condition holds, failing after 20 s.
     */
    protected static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // The condition is checked before each pass, so a condition that already holds returns at
        // once without idling. Otherwise each pass idles the looper and sleeps 10 ms, which gives
        // background threads time to answer.
        for (long fim = System.currentTimeMillis() + 20000; !condicao.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < fim);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Saves the stand-in server's wallpapers, as the sync does.
     */
    protected static void salvarWallpapers() throws Exception {
        CtrlWallpaper ctrl = new CtrlWallpaper(RuntimeEnvironment.getApplication());
        String base = System.getProperty("wml.servidor");
        for (Wallpaper w : ctrl.parseJSON(new String(Files.readAllBytes(new File("stubs/dados/wallpapers.json").toPath()), "UTF-8"))) {
            // Links in the file are paths. Prefixing them with the server base from wml.servidor,
            // which ServidoresStandIn sets, turns them into the absolute URLs the server would
            // send.
            w.setLink(base + w.getLink());
            ctrl.insert(w);
        }
    }
}
