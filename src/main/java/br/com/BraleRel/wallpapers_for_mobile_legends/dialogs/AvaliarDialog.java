/*
 * Builds the rating prompt once, in the constructor, and shows it on each show() call. CtrlAvaliar
 * decides when to show it and passes the editor of its own preferences file, so the never-again
 * flag is written to the file that CtrlAvaliar and the tests read.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import br.com.BraleRel.wallpapers_for_mobile_legends.R;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlAvaliar;

/**
 * Asks the user to rate the app. Rate opens the store page; Rate and Never both save
 * CtrlAvaliar.KEY_DONT_SHOW_AGAIN through the editor given by CtrlAvaliar. Later only closes.
 */
public class AvaliarDialog {

    private AlertDialog.Builder builder;

    public AvaliarDialog(final Context context, final SharedPreferences.Editor editor) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.avaliar_titulo);
        builder.setMessage(R.string.avaliar_mensagem);
        builder.setPositiveButton(R.string.avaliar_agora, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package name is taken from the running app, so the store link always matches
                // the installed package.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
                naoMostrarMais(editor);
            }
        });
        builder.setNegativeButton(R.string.avaliar_nunca, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                naoMostrarMais(editor);
            }
        });
        // A null listener only dismisses the dialog and leaves the flag unset, so the prompt can
        // come back later.
        builder.setNeutralButton(R.string.avaliar_depois, null);
    }

    private void naoMostrarMais(SharedPreferences.Editor editor) {
        editor.putBoolean(CtrlAvaliar.KEY_DONT_SHOW_AGAIN, true);
        // commit writes synchronously, so the flag is on disk before the click handler returns.
        editor.commit();
    }

    public void show() {
        builder.show();
    }
}
