package br.com.BraleRel.wallpapers_for_mobile_legends.controller;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.BraleRel.wallpapers_for_mobile_legends.dialogs.AvaliarDialog;

public class CtrlAvaliar {
    public static final String KEY_LAUNCH_COUNT = "WML_LaunchCount";
    public static final String KEY_DONT_SHOW_AGAIN = "WML_DontShowAgain";
    public static final String KEY_SHARED_PREFERENCES = "WML_AppRater";

    private final int LAUNCHES_UNTIL_PROMPT = 5;
    private Context context;

    public CtrlAvaliar(Context context) {
        this.context = context;
    }

    /**
     * Showing dialog if the AppRater is set to launch dialog
     * after a certain amount of app starts
     */
    public void appFoiIniciado(){
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if(preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false))
        {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();

        // Increment the launch counter
        int numExecucoesApp = (preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1) % LAUNCHES_UNTIL_PROMPT;
        editor.putInt(KEY_LAUNCH_COUNT, numExecucoesApp);

        // Show the dialog, if the conditions are met
        if ( numExecucoesApp == LAUNCHES_UNTIL_PROMPT - 1 ){
            AvaliarDialog dialog = new AvaliarDialog(context, preferences.edit());
            dialog.show();
        }
        editor.commit();
    }
}
