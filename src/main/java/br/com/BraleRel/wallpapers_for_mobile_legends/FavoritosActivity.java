/*
 * Shows wallpapers in a three-column grid and loads more as the user scrolls to the end. onCreate
 * gets a row count from CtrlWallpaper and closes the screen if it is zero. It then builds the
 * RecyclerView and fills the first page through preencherLista. The list field is shared:
 * preencherLista replaces it with the first query result and hands it to the adapter, while the
 * scroll listener reads its last id and size to fetch and append more. Tapping a cell opens
 * GalleryDetailsActivity with the position and list bounds as extras.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.BraleRel.wallpapers_for_mobile_legends.adapter.MyWallpaperAdapter;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlAdMob;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.interfaces.MyOnItemClickListener;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Bar;

import java.util.ArrayList;
import java.util.List;

public class FavoritosActivity extends AppCompatActivity {

    private CtrlWallpaper ctrlWallpaper;
    /**
     * Total rows reported by the controller; the scroll listener stops fetching once the list
     * reaches this size.
     */
    private int totalOfRows;
    private RecyclerView rv;
    private List<Wallpaper> list = new ArrayList<>();

    private static final int NUMBER_OF_COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        Bar.mostrarBotaoVoltarNoActionBar(this);
        CtrlAdMob.inicarAdmob(this, R.id.ad_favoritos);

        ctrlWallpaper = new CtrlWallpaper(this);
        totalOfRows = ctrlWallpaper.getNumberOfRows(true);

        // finish only schedules the close, so execution continues and the views below are still
        // built before the activity goes away.
        if(totalOfRows == 0) {
            Toast.makeText(this, getString(R.string.wallpaper_sem_favoritos), Toast.LENGTH_SHORT).show();
            finish();
        }


        // Criar componentes da tela
        iniciarViews();
        preencherLista("");

    }

    private void iniciarViews() {

        //Setando Componentes -  RecyclerView
        rv = findViewById(R.id.rv_wallpapers_favoritos);
        // Cell size does not depend on the adapter contents, so the RecyclerView can skip
        // re-measuring itself when items are added.
        rv.setHasFixedSize(true);

        // Criação de um gerenciador de layout que possibilitara a criação de Grids
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUMBER_OF_COLUMNS);

        rv.setLayoutManager(layoutManager);

        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                GridLayoutManager glm = (GridLayoutManager) rv.getLayoutManager();
                MyWallpaperAdapter adapter = (MyWallpaperAdapter) rv.getAdapter();

                // True when the last item is fully on screen; for example, with 9 items loaded and
                // position 8 fully visible, 9 == 8 + 1 and a fetch runs.
                if(list.size() == glm.findLastCompletelyVisibleItemPosition() + 1) {
                    List<Wallpaper> listAux = null;
                    int ultimoId = list.get(list.size() - 1).getId();

                    if(list.size() < totalOfRows) {
                        // Queries from one below the last loaded id, with the same other arguments
                        // preencherLista uses; each returned wallpaper is appended at the current
                        // end of the list.
                        listAux = ctrlWallpaper.findWallpapers("", ultimoId - 1, 1, null);

                        for(int i = 0; i < listAux.size(); i++) {
                            adapter.addItemList(listAux.get(i), list.size());
                        }
                    }
                }
            }
        });
    }

    private void preencherLista(String nome) {
        int ultimoId;

        if(nome == null) {
            nome = "";
        }

        // On the first call the list is empty, so the query starts from the newest id the
        // controller knows; otherwise it continues from the last loaded item.
        if(list.isEmpty()) {
            ultimoId = ctrlWallpaper.findUltimoId();
        }else {
            ultimoId = list.get((list.size() - 1)).getId();
        }

        list = ctrlWallpaper.findWallpapers(nome, ultimoId, 1, null);

        MyOnItemClickListener listener = new MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent i = new Intent(FavoritosActivity.this, GalleryDetailsActivity.class);
                i.putExtra("WALLPAPERS_ML_favorito", true);
                i.putExtra("WALLPAPERS_ML_position", position);
                // The first item's id and the list size are sent as bounds for the details screen;
                // list.get(0) needs a non-empty list, which a click on a cell implies.
                i.putExtra("WALLPAPERS_ML_idMenor", list.get(0).getId());
                i.putExtra("WALLPAPERS_ML_idMaior", list.size());
                i.putExtra("WALLPAPERS_ML_Nome_do_heroi", "");
                startActivity(i);
            }
        };

        MyWallpaperAdapter adapter = new MyWallpaperAdapter(this, list, listener);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favoritos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Chamado quando o usuario clica acao voltar
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
