/*
 * Wraps the Wallpaper table in a writable SQLite database from WallpapersMLDataBaseHelper, which
 * is opened in the constructor and shared by all queries. It turns a JSON reply into Wallpaper
 * objects, stores and updates them, and reads them back newest id first. Reads return either the
 * whole list or pages bounded by an id ceiling, optionally filtered by a name substring or the
 * favourite flag. dropTable empties the table and reopens the database, so the same instance stays
 * usable.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import br.com.BraleRel.wallpapers_for_mobile_legends.database.WallpapersMLDataBaseHelper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlWallpaper {

    /**
     * Sort clause shared by the listings so higher ids come first.
     */
    private final String ORDER_BY_ID_DESC = "_id DESC";

    private SQLiteDatabase bd;
    private Context context;

    public CtrlWallpaper(Context context) {
        this.context = context;
        createTable(context);
    }

    private void createTable(Context context) {
        WallpapersMLDataBaseHelper wallpapersMLDataBaseHelper = new WallpapersMLDataBaseHelper(context);
        // Opens the connection kept in bd; every other method depends on this having run.
        bd = wallpapersMLDataBaseHelper.getWritableDatabase();
    }

    public void insert(Wallpaper wallpaper){
        ContentValues cv = new ContentValues();
        cv.put("_id", wallpaper.getId());
        cv.put("nome", wallpaper.getNome());
        cv.put("link", wallpaper.getLink());
        // New rows always start as non-favourite, whatever flag the object carries.
        cv.put("favorito", 0);
        bd.insert("Wallpaper",null,cv);
    }

    public void update(Wallpaper wallpaper){
        ContentValues cv = new ContentValues();
        cv.put("nome", wallpaper.getNome());
        cv.put("link", wallpaper.getLink());
        cv.put("favorito", wallpaper.getFavorito());
        // Matches by id only; nome, link and favorito are all overwritten from the object.
        bd.update("Wallpaper", cv, "_id = "+wallpaper.getId(), null);
    }

    public void delete(Wallpaper wallpaper){
        bd.delete("Wallpaper","_id = "+wallpaper.getId(),null);
    }

    /**
     * Highest stored id, or 0 when the table is empty, since the query sorts descending with limit
     * 1.
     */
    public int findUltimoId() {
        int id = 0;
        String [] colunas = new String[]{"_id"};
        String limit = "1";
        Cursor cursor = bd.query("Wallpaper",colunas,null,null,null,null, ORDER_BY_ID_DESC, limit);
        if (cursor != null && cursor.getCount()!=0){
            cursor.moveToFirst();
            id = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();
        return id;
    }

    /**
     * Same as findUltimoId but restricted to favourite rows; returns 0 when none is marked.
     */
    public int findUltimoIdDoFavorito() {
        int id = 0;
        String [] colunas = new String[]{"_id"};
        String limit = "1";
        String selection = "favorito = 1";
        Cursor cursor = bd.query("Wallpaper",colunas,selection,null,null,null, ORDER_BY_ID_DESC, limit);
        if (cursor != null && cursor.getCount()!=0){
            cursor.moveToFirst();
            id = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();
        return id;
    }

    public int getNumberOfRows(boolean isFavorite){
        String selection = null;
        if(isFavorite){
            selection = "favorito = 1";
        }
        String [] colunas = new String[]{"_id"};
        // Counts by fetching the _id of every matching row and reading the cursor size.
        Cursor cursor = bd.query("Wallpaper",colunas,selection,null,null,null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Wallpaper findById(int id){
        // When no row matches, this empty Wallpaper is returned rather than null.
        Wallpaper wallpaper = new Wallpaper();
        String [] colunas = new String[]{"_id","nome","link","favorito"};
        Cursor cursor = bd.query("Wallpaper",colunas,"_id = "+id,null,null,null,null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();

            wallpaper = new Wallpaper();
            wallpaper.setId(cursor.getInt(0));
            wallpaper.setNome(cursor.getString(1));
            wallpaper.setLink(cursor.getString(2));
            wallpaper.setFavorito(cursor.getInt(3));
        }
        cursor.close();
        return wallpaper;
    }

    public List<Wallpaper> findByFavoritos(String nome, int status){
        List<Wallpaper> lista = new ArrayList<Wallpaper>();
        String [] colunas = new String[]{"_id","nome","link","favorito"};
        // status is written into the clause directly, while the name is bound as a LIKE argument
        // wrapped in % so it matches anywhere in nome.
        String selection = "favorito = " + status;
        String [] selectionArgs = null;
        if(nome != null){
            selection += " AND nome LIKE ?";
            selectionArgs = new String[]{"%"+nome+"%"};
        }
        Cursor cursor = bd.query("Wallpaper",colunas,selection,selectionArgs,null,null,ORDER_BY_ID_DESC);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setId(cursor.getInt(0));
                wallpaper.setNome(cursor.getString(1));
                wallpaper.setLink(cursor.getString(2));
                wallpaper.setFavorito(cursor.getInt(3));
                lista.add(wallpaper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return lista;
    }

    public List<Wallpaper> findAll(String nome){
        List<Wallpaper> list = new ArrayList<Wallpaper>();

        String [] columns = new String[]{"_id","nome","link","favorito"};
        String selection = null;
        String [] selectionArgs = null;
        if(nome != null){
            selection = "nome LIKE ?";
            selectionArgs = new String[]{"%"+nome+"%"};
        }
        Cursor cursor = bd.query("Wallpaper",columns,selection,selectionArgs,null,null,ORDER_BY_ID_DESC);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setId(cursor.getInt(0));
                wallpaper.setNome(cursor.getString(1));
                wallpaper.setLink(cursor.getString(2));
                wallpaper.setFavorito(cursor.getInt(3));
                list.add(wallpaper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void dropTable(){
        // Removes every row, then closes and reopens the database so later calls on bd keep
        // working.
        bd.delete("Wallpaper",null,null);
        bd.close();
        createTable(context);
    }

    /**
     * Reads the Wallpapers array of objects with id, nome and link, and sets favorito to 0 for
     * each.
     */
    public List<Wallpaper> parseJSON(String response){
        List<Wallpaper> lista = new ArrayList<Wallpaper>();
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray wallpapers = jObj.getJSONArray("Wallpapers");
            for (int i = 0; i<wallpapers.length();i++){
                JSONObject jo = wallpapers.getJSONObject(i);
                Wallpaper w = new Wallpaper();
                w.setId(jo.getInt("id"));
                w.setNome(jo.getString("nome"));
                w.setLink(jo.getString("link"));
                w.setFavorito(0);
                lista.add(w);
            }
        } catch (JSONException e) {
        }

        // A JSON error is swallowed: the list holds the entries parsed before it, or nothing if
        // the reply or array is unreadable.
        return lista;
    }

    /**
     * Returns one page of rows with _id at most idFim, newest first. Example: nome "ab", idFim 40,
     * tabPosition 1 and limit null give "_id <= 40 AND nome LIKE ? AND favorito = 1" with %ab% and
     * LIMIT 15. Any tabPosition other than 1 leaves the favourite filter off, and an empty name
     * adds no name filter.
     */
    public List<Wallpaper> findWallpapers(@NonNull String nome, int idFim,int tabPosition, Integer limit){
        List<Wallpaper> lista = new ArrayList<Wallpaper>();
        String [] colunas = new String[]{"_id","nome","link","favorito"};
        String selection = "_id <= "+idFim;
        String [] selectionArgs = null;
        if(nome != null && nome.length()>0){
            selection+=" AND nome LIKE ?";
            selectionArgs = new String[]{"%"+nome+"%"};
        }

        if(tabPosition==1){
            selection+=" AND favorito = 1";
        }

        if(limit==null){
            limit = 15;
        }
        Cursor cursor = bd.query("Wallpaper",colunas,selection,selectionArgs,null,null,ORDER_BY_ID_DESC, ""+limit);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setId(cursor.getInt(0));
                wallpaper.setNome(cursor.getString(1));
                wallpaper.setLink(cursor.getString(2));
                wallpaper.setFavorito(cursor.getInt(3));
                lista.add(wallpaper);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return lista;
    }
}
