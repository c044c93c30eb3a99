/*
 * Shows a swipeable pager of one hero's wallpapers and lets the user download the current one,
 * crop it and set it as the wallpaper, or share it. The list comes either from all wallpapers or
 * from the favourites, depending on the launching intent. Each page fragment reads its wallpaper
 * from the activity's list by position, and every action reads the pager's current index to pick
 * the same entry. The three actions share one write-storage permission check, which stores the
 * requested action in the action field so onRequestPermissionsResult can resume it. Crop and share
 * results return through onActivityResult, which may set the wallpaper, shows an interstitial ad
 * and deletes the temp file.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlAdMob;
import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Arquivo;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Bar;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.MySingleton;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Shared;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.List;

/**
 * Holds the loaded wallpaper list, which is the single source for the pager adapter, the page
 * fragments, the favourite icon and the download, crop and share actions.
 */
public class GalleryDetailsActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * permission results arrive apart from activity results, so it is only compared there.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Action codes 0, 1 and 2 are stored in the action field before a permission check and
     * compared again once the permission has been granted.
     */
    private static final int DEFINIR_WALLPAPER = 1;
    private static final int BAIXAR = 0;
    private static final int COMPARTILHAR = 2;
    /**
     * Favourite item of the options menu, kept after onCreateOptionsMenu so the page-change
     * listener can refresh its icon when the user swipes.
     */
    private MenuItem menuItem;
    private CtrlWallpaper ctrlWallpaper;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Filled once in onCreate; its size fixes the page count and its indexes match the pager
     * positions.
     */
    private List<Wallpaper> lista;
    /**
     * Replaced by a freshly loading ad each time one is closed or found not ready, so the next
     * show call has a new ad to try.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Request code for the share chooser, so that onActivityResult can show an ad after the user
     * returns from sharing.
     */
    private static final int SHARE_CODE = 2;


    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;


    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;


    /**
     * The one permission that all three actions check before touching a wallpaper image.
     */
    private final String WRITE_EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Holds BAIXAR, DEFINIR_WALLPAPER or COMPARTILHAR, whichever was last asked for; the
     * permission callback reads it to learn which action to run.
     */
    private int action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bar.mostrarBotaoVoltarNoActionBar(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Boolean extra selecting the source: true loads favourites, false or absent loads every
        // wallpaper of the hero named in the next extra.
        boolean isFavoritos = getIntent().getBooleanExtra("WALLPAPERS_ML_favorito", false);
        // In the favourites branch this is always 1, and it is passed as the second argument to
        // findByFavoritos.
        int tabPosition = isFavoritos ? 1 : 0;


        ctrlWallpaper = new CtrlWallpaper(this);
        String nome = getIntent().getStringExtra("WALLPAPERS_ML_Nome_do_heroi");
        if (isFavoritos)
            lista = ctrlWallpaper.findByFavoritos(nome, tabPosition);
        else
            lista = ctrlWallpaper.findAll(nome);

        // Create the adapter that will return a fragment for each wallpaper
        // in the list.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager() , lista.size());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // The adapter is attached only after lista is loaded, because each fragment reads lista by
        // its position when it builds its view.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The starting page comes from the intent and defaults to 0; it is an index into lista, so
        // it must lie below lista.size().
        int position = getIntent().getIntExtra("WALLPAPERS_ML_position", 0);
        mViewPager.setCurrentItem(position);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page may have a different favourite flag, so the heart icon
                // is recomputed from the wallpaper now under the pager.
                setFavoriteIcon(menuItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Sets up the banner ad in the view with id ad_galeria, then wires the action buttons and
        // starts loading the first interstitial.
        CtrlAdMob.inicarAdmob(this, R.id.ad_galeria);

        configurarFloatingButtons();
        carregarIntersticial();



    }



    /**
     * Builds an interstitial and starts loading it at once. The listener only reacts to closing:
     * it swaps in a new loading ad, so each ad object is shown at most once.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intersticial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // After the user dismisses an ad, a new one replaces it and begins loading so the next
            // action can show it.
            @Override
            public void onAdClosed() {
                mInterstitialAd = newInterstitialAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);

        return interstitialAd;
    }

    /**
     * Starts a new interstitial load and overwrites whatever ad was held before.
     */
    public void carregarIntersticial() {
        Log.i("WML", "carregarIntersticial: ");
        mInterstitialAd = newInterstitialAd();
    }

    /**
     * Shows the ad only if it has finished loading; otherwise it starts a fresh load and this call
     * shows nothing. A later action may then find the new ad ready.
     */
    private void mostrarIntersticial() {
        Log.i("WML", "mostrarIntersticial: ");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            carregarIntersticial();
        }
    }

    /**
     * Each of the three floating buttons first closes the menu with animation and then enters the
     * permission check for its own action.
     */
    private void configurarFloatingButtons() {
        final FloatingActionMenu materialDesignFAM = findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton fabDownload = findViewById(R.id.fab_download);
        FloatingActionButton fabSetWallpaper = findViewById(R.id.fab_set_wallpaper);
        FloatingActionButton fabShare = findViewById(R.id.fab_share);

        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDesignFAM.close(true);
                checarPermissaoEBaixarFoto();
            }
        });
        fabSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDesignFAM.close(true);
                checarPermissaoECortarAFoto();
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDesignFAM.close(true);
                checarPermissaoECompartilhar();
            }
        });
    }


    /**
     * Granted permission runs the download at once and clears the never-show-again flag. On
     * Android M and above, a needed rationale shows the explanation dialog; without one, a stored
     * never-show-again flag sends the user to the settings dialog; otherwise the system prompt is
     * shown. Below M, a missing permission does nothing.
     */
    private void checarPermissaoEBaixarFoto() {
        // Set before any branch so that a later permission grant resumes the download and not
        // another action.
        action = BAIXAR;
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED)
        {
            baixarFoto();
            // Once the permission is held, the stored "never ask again" state no longer applies,
            // so it is reset for any later denial.
            Shared.saveBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE_PERMISSION))
            {
                 mostrarJustificativaParaPermissaoWrite();
            }
            else
            {
                // shouldShowRequestPermissionRationale also returns false before the first
                // request, so the stored flag tells the two cases apart: true means the user chose
                // "never ask again" and only the system settings can grant it.
                if(Shared.getBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false))
                {
                    abrirConfiguracoesDoSistema();
                }
                else
                {
                    sendRequestPermission(WRITE_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
            }
        }
    }
    /**
     * Same permission flow as the download check, but records DEFINIR_WALLPAPER and runs
     * cortarImagem when allowed.
     */
    private void checarPermissaoECortarAFoto()
    {
        action = DEFINIR_WALLPAPER;
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED)
        {
            cortarImagem();
            Shared.saveBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE_PERMISSION))
            {
                mostrarJustificativaParaPermissaoWrite();
            }
            else
            {
                if(Shared.getBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false))
                {
                    abrirConfiguracoesDoSistema();
                }
                else
                {
                    sendRequestPermission(WRITE_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Same permission flow as the download check, but records COMPARTILHAR and runs
     * compartilharImagem when allowed; the toolbar share item also calls it.
     */
    private void checarPermissaoECompartilhar()
    {
        action = COMPARTILHAR;
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED)
        {
            compartilharImagem();
            Shared.saveBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE_PERMISSION))
            {
                mostrarJustificativaParaPermissaoWrite();
            }
            else
            {
                if(Shared.getBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", false))
                {
                    abrirConfiguracoesDoSistema();
                }
                else
                {
                    sendRequestPermission(WRITE_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Probes connectivity with a Volley GET placed on the shared request queue before running the
     * given action code.
     */
    private void verificarInternetEExecutarAcao(final int acao)
    {
        String urlTest = "https://www.google.com";

        StringRequest stringRequest = new StringRequest(urlTest, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                executarAcao(acao);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only network, no-connection and timeout errors count as offline and show a
                // toast. Any other error, such as an HTTP error status, means the server answered,
                // so the action still runs.
                if(volleyError instanceof NetworkError ||
                        volleyError instanceof NoConnectionError ||
                        volleyError instanceof TimeoutError)
                    Toast.makeText(GalleryDetailsActivity.this, "SEM CONEXAO", Toast.LENGTH_SHORT).show();
                else
                executarAcao(acao);
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Maps an action code to its method; any other value does nothing.
     */
    private void executarAcao(int acao)
    {
        if(acao == BAIXAR)
            baixarFoto();
        else if(acao == DEFINIR_WALLPAPER)
            cortarImagem();
        else if(acao == COMPARTILHAR)
            compartilharImagem();
    }

    /**
     * Shows a progress dialog, loads the current wallpaper's link as a bitmap and hands it to
     * Arquivo.saveImage. Both the success and the failure callback dismiss the dialog.
     */
    private void baixarFoto()
    {
        final ProgressDialog dialog = new ProgressDialog(GalleryDetailsActivity.this);
        dialog.setMessage(getString(R.string.wallpaper_carregando));
        dialog.show();
        // The wallpaper is captured before the asynchronous load, so a swipe during loading does
        // not change which image gets saved.
        final Wallpaper wallpaper = lista.get(mViewPager.getCurrentItem());
        Glide.with(GalleryDetailsActivity.this).asBitmap().load(wallpaper.getLink()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                dialog.dismiss();
                Arquivo arq = new Arquivo();
                // The file name joins name and id with no separator, e.g. name "Hero" and id 7
                // give "Hero7".
                arq.saveImage(GalleryDetailsActivity.this, resource, wallpaper.getNome()+wallpaper.getId());
                // The interstitial is tried only after a successful save; a failed load just shows
                // a toast.
                mostrarIntersticial();
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dialog.dismiss();
                Toast.makeText(GalleryDetailsActivity.this, getString(R.string.wallpaper_erro_inesperado), Toast.LENGTH_SHORT).show();
            }
        });

        // The analytics event is sent as soon as the load starts, whether or not it later
        // succeeds.
        Bundle params = new Bundle();
        params.putString("Nome_do_heroi", wallpaper.getNome());
        mFirebaseAnalytics.logEvent("Baixar", params);
    }
    /**
     * Loads the current wallpaper as a bitmap, gets a local URI for it from Arquivo and opens the
     * crop screen. The cropped result comes back to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cortarImagem()
    {
        final ProgressDialog dialog = new ProgressDialog(GalleryDetailsActivity.this);
        dialog.setMessage(getString(R.string.wallpaper_carregando));
        dialog.show();
        final Wallpaper wallpaper = lista.get(mViewPager.getCurrentItem());
        Glide.with(GalleryDetailsActivity.this).asBitmap().load(wallpaper.getLink()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                dialog.dismiss();
                Arquivo arquivo = new Arquivo();
                Uri uri = arquivo.getLocalBitmapUri(resource);
                // The screen size in pixels, e.g. 1080 by 1920, is given as the crop ratio; fixing
                // that ratio is then switched off with setFixAspectRatio(false).
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                CropImage.activity(uri)
                        .setAllowFlipping(false)
                        .setAllowRotation(false)
                        .setAspectRatio(width,height)
                        .setFixAspectRatio(false)
                        .start(GalleryDetailsActivity.this);

            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dialog.dismiss();
                Toast.makeText(GalleryDetailsActivity.this, getString(R.string.wallpaper_erro_inesperado), Toast.LENGTH_SHORT).show();
            }
        });

        // Logged right after the load starts, before the user finishes or cancels cropping.
        Bundle params = new Bundle();
        params.putString("Nome_do_heroi", wallpaper.getNome());
        mFirebaseAnalytics.logEvent("Colocar_com_Wallpaper", params);
    }

    /**
     * Loads the current wallpaper, gets a local URI for the bitmap and opens a chooser for
     * ACTION_SEND. It starts for a result with SHARE_CODE so the return can show an ad and clear
     * the temp file.
     */
    public void compartilharImagem()
    {
        final ProgressDialog dialog = new ProgressDialog(GalleryDetailsActivity.this);
        dialog.setMessage(getString(R.string.wallpaper_carregando));
        dialog.show();
        final Wallpaper wallpaper = lista.get(mViewPager.getCurrentItem());
        Glide.with(GalleryDetailsActivity.this).asBitmap().load(wallpaper.getLink()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                dialog.dismiss();
                Arquivo arquivo = new Arquivo();
                Uri uri = arquivo.getLocalBitmapUri(resource);
                // A null URI from Arquivo means there is nothing to attach, so a failure toast is
                // shown instead of an empty share.
                if(uri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.wallpaper_compartilhar_usando)), SHARE_CODE);
                }
                else
                {
                    Toast.makeText(GalleryDetailsActivity.this, getString(R.string.wallpaper_falha_ao_compartilhar), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dialog.dismiss();
                Toast.makeText(GalleryDetailsActivity.this, getString(R.string.wallpaper_falha_ao_compartilhar), Toast.LENGTH_SHORT).show();
            }
        });
        Bundle params = new Bundle();
        params.putString("Nome_do_heroi", wallpaper.getNome());
        mFirebaseAnalytics.logEvent("Compartilhar", params);
    }


    /**
     * A favourite value of exactly 1 gives the filled heart; any other value gives the outline. It
     * reads the wallpaper at the pager's current index.
     */
    public void setFavoriteIcon(MenuItem menuItem)
    {

        Wallpaper wallpaper = lista.get(mViewPager.getCurrentItem());
        if(wallpaper.getFavorito() == 1)
        {
            menuItem.setIcon(R.drawable.ic_favorite_white_24dp);
        }
        else
        {
            menuItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
        }

    }


    /**
     * Explains that the permission was refused for good and offers to open this app's details page
     * in system settings, the only place a "never ask again" denial can be undone.
     */
    private void abrirConfiguracoesDoSistema() {

            String textoPermitir = getString(R.string.wallpaper_abrir_configuracoes);
            String titulo = getString(R.string.wallpaper_permissao_negada);
            String textoJustificativa = getString(R.string.wallpaper_texto_de_abrir_configurações);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(textoPermitir, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name makes the settings screen open
                    // on this app's own page.
                    Uri uri = Uri.fromParts("package", GalleryDetailsActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    GalleryDetailsActivity.this.startActivity(intent);
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setTitle(titulo);
            builder.setMessage(textoJustificativa);
            AlertDialog dialog = builder.create();
            dialog.show();

            // getButton returns the buttons only after show() has created them, so the colours are
            // set after the dialog is shown.
            Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            buttonPositive.setTextColor(Color.BLUE);
            buttonNegative.setTextColor(Color.LTGRAY);

    }

    /**
     * Shows the explanation the system asks for after an earlier denial; its OK button sends the
     * permission request again. It has no cancel button, but can still be dismissed without
     * asking.
     */
    private void mostrarJustificativaParaPermissaoWrite()
    {
        String textoPermitir = "OK";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(textoPermitir, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sendRequestPermission(WRITE_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        });

        String titulo = getString(R.string.wallpaper_permissao_negada);
        String textoJustificativa = getString(R.string.wallpaper_texto_de_permissao);

        builder.setTitle(titulo);
        builder.setMessage(textoJustificativa);
        AlertDialog dialog = builder.create();
        dialog.show();

        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        buttonPositive.setTextColor(Color.BLUE);

    }

    /**
     * requestPermissions exists only from Android M on, so on older versions this does nothing.
     */
    private void sendRequestPermission(String permission, int requestCode)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Handles results from the crop screen and the share chooser, then deletes the temp file in
     * every case, including results with other request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Parsed before the result code is checked; it is used only on RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Successful crops become the device wallpaper and are followed by an
                // interstitial; a cancelled crop shows nothing, and only a crop error shows a
                // toast.
                setBackground(resultUri);
                mostrarIntersticial();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, getResources().getString(R.string.wallpaper_erro_inesperado), Toast.LENGTH_SHORT).show();
            }

        }
        else if(requestCode == SHARE_CODE)
        {
            // Any return from the share chooser, sent or cancelled, tries to show an ad.
            mostrarIntersticial();
        }

        // The bitmap URI made for cropping or sharing is no longer needed once its activity
        // returns.
        new Arquivo().deleteTempFile();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request code is handled; any other code falls through and does
        // nothing.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // An empty grantResults array means the request was interrupted, so it is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //descobrir quem chamou
                    if(action == BAIXAR)
                        baixarFoto();
                    else if(action == DEFINIR_WALLPAPER)
                        cortarImagem();
                    else if(action == COMPARTILHAR)
                        compartilharImagem();
                } else {
                    // A denial with no rationale to show means "never ask again" was ticked, so
                    // the flag is stored and the next tap opens the settings dialog instead of the
                    // system prompt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0
                            && !shouldShowRequestPermissionRationale(permissions[0])) {
                        // user denied flagging NEVER ASK AGAIN
                        Shared.saveBooleanShared(this, "WALLPAPERS_ML_write_storage_permission_never_show_again", true);
                    } else{
                        Toast.makeText(this, getString(R.string.wallpaper_permissao_negada), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears any temp image left from an earlier crop or share each time the screen comes
        // back.
        new Arquivo().deleteTempFile();
    }

    /**
     * Decodes the file at the URI path into a bitmap and sets it as the system wallpaper. A decode
     * that returns null and an IOException from WallpaperManager both end in the same error toast.
     */
    private void setBackground(Uri uriAux)
    {

        String msgErroInesperado = getResources().getString(R.string.wallpaper_erro_inesperado );
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        // getPath takes only the path part of the URI, so this works only for file-style URIs such
        // as the one the crop result supplies here.
        String imageFilePath = uriAux.getPath();
        Bitmap myBitmap = BitmapFactory.decodeFile(imageFilePath);

        if(myBitmap != null){

            try {
                myWallpaperManager.setBitmap(myBitmap);
                Toast.makeText(this, getResources().getString(R.string.wallpaper_colocado_como_wallpaper), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this,msgErroInesperado , Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            Toast.makeText(this, msgErroInesperado, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery_details, menu);
        // The item is kept in a field so page swipes can update its icon later; its icon is set at
        // once for the starting page.
        menuItem = menu.findItem(R.id.action_favorite);
        setFavoriteIcon(menuItem);
        return true;
    }

    /**
     * Ends by calling the superclass so default handling still runs after the custom handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here; any other item closes the activity.
        int id = item.getItemId();

        // Read before the id checks, so even the finish branch reads the current list entry.
        Wallpaper wallpaper = lista.get(mViewPager.getCurrentItem());
        if (id == R.id.action_favorite) {
            // Toggles between 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0. Any other stored value v
            // becomes (v+1)%2.
            int favorito = (wallpaper.getFavorito() + 1) % 2;
            wallpaper.setFavorito(favorito);
            setFavoriteIcon(item);
            // The changed flag is written through the controller so it persists; the icon is
            // updated first from the in-memory object.
            ctrlWallpaper.update(wallpaper);
        }
        else if(id == R.id.action_compartilhar)
        {
            checarPermissaoECompartilhar();
        }
        else
        {
            // Any other item, including the toolbar back arrow, closes this screen.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment showing a single wallpaper.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Cached from the activity's list in onCreateView; the fragment never changes it
         * afterwards.
         */
        private Wallpaper wallpaper;
        /**
         * Empty public constructor, needed so the system can recreate the fragment; its position
         * travels in the arguments bundle instead of constructor parameters.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores the page index in the arguments bundle, which survives fragment recreation,
            // unlike constructor parameters.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_gallery_details, container, false);
            // Marks this fragment as having options menu items.
            setHasOptionsMenu(true);
            int position = getArguments().getInt(ARG_SECTION_NUMBER);
            // Depends on the host being a GalleryDetailsActivity whose lista is already loaded,
            // and on the stored position being below its size.
            wallpaper = ((GalleryDetailsActivity)getActivity()).getLista().get(position);
            ImageView imageView = rootView.findViewById(R.id.niv_imagem);
            Glide.with(getContext()).load(wallpaper.getLink()).into(imageView);
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        /**
         * Fixed when the adapter is built from lista.size(); later changes to the list do not
         * change the page count.
         */
        private int size;
        public SectionsPagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per wallpaper.
            return size;
        }

        @Override
        public CharSequence getPageTitle(int position) {

                // Every page returns the same title, whatever its position.
                return "Gallery";
        }
    }

    /**
     * Gives page fragments the wallpaper list by reference, so they read the same objects that the
     * favourite toggle changes.
     */
    public List<Wallpaper> getLista() {
        return lista;
    }
}
