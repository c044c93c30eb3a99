/*
 * Drives MensagemActivity under Robolectric. enviar builds the activity, types a country and a
 * message into its two fields and clicks its send button, and each test then checks the outcome.
 * An empty message must only show a toast and leave the activity open. A filled one must start a
 * chooser that wraps a mailto SENDTO intent, whose body joins the country and the text, and then
 * the activity must finish.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MensagemActivityTest {

    private MensagemActivity enviar(String pais, String texto) {
        MensagemActivity activity = Robolectric.buildActivity(MensagemActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_msg_pais)).setText(pais);
        EditText etTexto = activity.findViewById(R.id.et_msg_texto);
        etTexto.setText(texto);
        ((ViewGroup) etTexto.getParent()).getChildAt(2).performClick();
        return activity;
    }

    @Test
    public void semTextoSoAvisa() {
        MensagemActivity activity = enviar("Brasil", "");
        assertEquals("Write your message first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comTextoAbreOEmailComOPaisEFecha() {
        MensagemActivity activity = enviar("Brasil", "Mais herois, por favor");
        Intent escolha = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Wallpapers for ML: feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Wallpapers for ML. \nCountry: Brasil\n\nMais herois, por favor", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
