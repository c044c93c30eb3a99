// Stand-in for the device's launcher: starts the app under Robolectric as the launcher does, against
// the stand-in servers of ServidoresStandIn on 127.0.0.1, and prints what the user sees: the splash
// screen's status lines, then the screen it reaches and how many wallpapers its grid holds.
// Run by the README's start command; the test run leaves it out (its name is no test's).
package br.com.BraleRel.wallpapers_for_mobile_legends.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.BraleRel.wallpapers_for_mobile_legends.MainActivity;
import br.com.BraleRel.wallpapers_for_mobile_legends.R;
import br.com.BraleRel.wallpapers_for_mobile_legends.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        ServidoresStandIn servidores = new ServidoresStandIn(new File("stubs/dados"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        System.out.println("== SplashScreenActivity");
        TextView status = splash.findViewById(R.id.tv_status);
        String visto = "";
        Intent proxima = null;
        for (long fim = System.currentTimeMillis() + 60000; proxima == null && System.currentTimeMillis() < fim; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!visto.equals(status.getText().toString())) {
                visto = status.getText().toString();
                System.out.println("status: " + visto);
            }
            proxima = shadowOf(splash).getNextStartedActivity();
        }
        servidores.parar();
        if (proxima == null) {
            throw new AssertionError("the splash screen opened no screen within 60 s");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, proxima).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_wallpapers);
        System.out.println("== " + main.getClass().getSimpleName() + " reached");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("grid: " + grid.getAdapter().getItemCount() + " wallpapers shown");
    }
}
