/*
 * Opens as the app's home screen. onCreate counts this start for the rating prompt and arms the
 * hourly video alarm. It then acts on the launching intent's extras, toasting a count of new
 * wallpapers or opening a channel page when a video notification launched it. Next it reads the
 * row total and the first page through CtrlWallpaper and shows them in a three-column grid. list
 * and totalOfRows are shared with the scroll listener, which appends the next page to that same
 * list whenever its last item is fully in view; a tapped cell opens GalleryDetailsActivity at that
 * position.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.BraleRel.wallpapers_for_mobile_legends.adapter.MyWallpaperAdapter;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlAvaliar;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlVideo;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.interfaces.MyOnItemClickListener;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Alarme;

import java.util.List;

/**
 * Grid of every saved wallpaper, newest first, that loads 15 more each time the user scrolls to
 * the end, as FavoritosActivity does with the favourites.
 */
public class MainActivity extends AppCompatActivity {

    private CtrlWallpaper ctrlWallpaper;
    /**
     * Read once in onCreate, so rows added later are not paged in until the activity is created
     * again.
     */
    private int totalOfRows;
    /**
     * The same list object handed to MyWallpaperAdapter; the scroll listener reads its size and
     * its last id to decide on and start the next page.
     */
    private List<Wallpaper> list;

    private static final int NUMBER_OF_COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new CtrlAvaliar(this).appFoiIniciado();
        new Alarme(this).iniciar();

        // Defaults to 0 when the extra is absent, so a normal launch shows no toast.
        int novos = getIntent().getIntExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", 0);
        if(novos > 0) {
            Toast.makeText(this, getString(R.string.main_novos_wallpapers, novos), Toast.LENGTH_LONG).show();
        }

        // Aberto pela notificacao de video novo: mostra os videos do canal da aba
        if(getIntent().getBooleanExtra("WML_VIDEO", false)) {
            // Any tab other than 1, including a missing extra read as 0, picks the official
            // channel.
            String canal = getIntent().getIntExtra("WML_VIDEO_TAB", 0) == 1 ? CtrlVideo.CANAL_GAMEPLAY : CtrlVideo.CANAL_OFICIAL;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + canal)));
        }

        ctrlWallpaper = new CtrlWallpaper(this);
        totalOfRows = ctrlWallpaper.getNumberOfRows(false);
        // The first page is queried from findUltimoId(); the scroll listener later replaces that
        // argument with the last loaded id minus one.
        list = ctrlWallpaper.findWallpapers("", ctrlWallpaper.findUltimoId(), 0, null);

        RecyclerView rv = findViewById(R.id.rv_wallpapers);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(this, NUMBER_OF_COLUMNS));
        rv.setAdapter(new MyWallpaperAdapter(this, list, new MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position is the adapter position, which is also the index into list because
                // pages are only ever appended at the end.
                Intent i = new Intent(MainActivity.this, GalleryDetailsActivity.class);
                i.putExtra("WALLPAPERS_ML_favorito", false);
                i.putExtra("WALLPAPERS_ML_position", position);
                i.putExtra("WALLPAPERS_ML_Nome_do_heroi", "");
                startActivity(i);
            }
        }));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // These casts hold because onCreate installed exactly a GridLayoutManager and a
                // MyWallpaperAdapter.
                GridLayoutManager glm = (GridLayoutManager) rv.getLayoutManager();
                MyWallpaperAdapter adapter = (MyWallpaperAdapter) rv.getAdapter();

                // Loads the next 15, below the last loaded id, once the last loaded item is fully
                // visible and not every wallpaper is loaded yet.
                if(list.size() < totalOfRows && list.size() == glm.findLastCompletelyVisibleItemPosition() + 1) {
                    // Example: with 20 rows and ids 20 down to 6 loaded, the last id is 6 and the
                    // query starts from 5, so no wallpaper is fetched twice.
                    int ultimoId = list.get(list.size() - 1).getId();
                    for(Wallpaper w : ctrlWallpaper.findWallpapers("", ultimoId - 1, 0, null)) {
                        // Each item is inserted at list.size(), the grid's end, which keeps the
                        // newest-first order of the first page.
                        adapter.addItemList(w, list.size());
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_favoritos) {
            startActivity(new Intent(this, FavoritosActivity.class));
        } else if(item.getItemId() == R.id.action_enviar_feedback) {
            startActivity(new Intent(this, MensagemActivity.class));
        }
        // Items not matched above, such as home, go on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
