/*
 * Opens WallpapersML.db at schema version 1 and, on its first open, creates the single Wallpaper
 * table whose columns mirror the Wallpaper model, with favorito holding 1 or 0.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WallpapersMLDataBaseHelper extends SQLiteOpenHelper {

    private static final String NOME_DO_BANCO = "WallpapersML.db";
    private static final int VERSAO = 1;

    public WallpapersMLDataBaseHelper(Context context) {
        super(context, NOME_DO_BANCO, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id as INTEGER PRIMARY KEY keeps every id unique, which the grids' id-based paging
        // depends on.
        db.execSQL("CREATE TABLE Wallpaper (_id INTEGER PRIMARY KEY, nome TEXT, link TEXT, favorito INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
