/*
 * Shows the up arrow; getSupportActionBar must return a bar, so the activity needs one set before
 * this call.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.support.v7.app.AppCompatActivity;

public class Bar {

    // Mostra a seta de voltar; a activity fecha ao receber android.R.id.home
    public static void mostrarBotaoVoltarNoActionBar(AppCompatActivity activity) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
