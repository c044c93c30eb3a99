/*
 * Wraps the private WML_Shared preferences file for booleans and strings. Saves use apply, so they
 * return before the write reaches disk, though reads in this process see the new value at once.
 * Reads return the given default when the key is missing.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's one SharedPreferences file.
 */
public class Shared {

    private static final String NOME_DO_ARQUIVO = "WML_Shared";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(NOME_DO_ARQUIVO, Context.MODE_PRIVATE);
    }

    public static void saveBooleanShared(Context context, String chave, boolean valor) {
        getShared(context).edit().putBoolean(chave, valor).apply();
    }

    public static boolean getBooleanShared(Context context, String chave, boolean padrao) {
        return getShared(context).getBoolean(chave, padrao);
    }

    public static void saveString(Context context, String chave, String valor) {
        getShared(context).edit().putString(chave, valor).apply();
    }

    public static String getString(Context context, String chave, String padrao) {
        return getShared(context).getString(chave, padrao);
    }
}
