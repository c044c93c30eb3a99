/*
 * Shows a full-screen splash while syncing wallpapers from a server, then opens MainActivity.
 * onCreate starts a background thread that updates a status label and progress bar and queues a
 * Volley POST carrying the newest local id. Volley delivers the reply on the main thread, so each
 * listener starts another thread for the database work and for the sleeps that pace the bar. A
 * successful reply is parsed and each wallpaper inserted, moving progress from 20 to about 80.
 * Both paths end in iniciarMain with the count received, or 0 on error.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.BraleRel.wallpapers_for_mobile_legends.controller.CtrlWallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.MySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {

    private ProgressBar bar;
    private TextView tvStatus;
    /**
     * Created on the main thread in onCreate, so Runnables posted to it run on the UI thread;
     * mudarTexto relies on this to change the label from worker threads.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        tvStatus = findViewById(R.id.tv_status);
        handler = new Handler();

        // codigo da tela cheia (imersivo, sem barra de navegacao)
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them briefly
        // without clearing these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        bar = findViewById(R.id.pb_splash);

        // Executar a task paralelamente que ira buscar na web pelos dados
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String status = getString(R.string.status_enviando_solicitacao);
                mudarTexto(status);
                dormir(750);

                bar.setProgress(20);

                // Criando uma solicitação do Volley para o servidor
                StringRequest request = new StringRequest(Request.Method.POST, System.getProperty("wml.servidor", "https://api.example") + "/mobile_legends_guide/wallpapers.php",
                        new Response.Listener<String>() {
                            // One controller instance is built with the listener and reused for
                            // parsing and for every insert.
                            CtrlWallpaper ctrlWallpaper = new CtrlWallpaper(SplashScreenActivity.this);

                            @Override
                            public void onResponse(final String s) {
                                // Executar algo caso o servidor responda

                                new Thread(){
                                    @Override
                                    public void run() {

                                        List<Wallpaper> list  = ctrlWallpaper.parseJSON(s);
                                        int listSize = list.size();

                                        if(!list.isEmpty()) {
                                            String status = getString(R.string.status_salvando_wallpapers);
                                            mudarTexto(status);

                                            double progresso = 20;

                                            // Spreads 60 percentage points across the list, so
                                            // progress climbs from 20 to 80 after the last insert.
                                            double incremento = 60.0/listSize;
                                            int aux = listSize % 12;
                                            // contador sets how many inserts pass between visible
                                            // updates, each costing a 250 ms sleep. With 30 items,
                                            // 30 % 12 = 6 and contador = 30 / 6 = 5, giving 6
                                            // updates. With 24 items the remainder is 0, so
                                            // contador = 1 and every insert updates. With 5 items,
                                            // 5 / 5 = 1 as well.
                                            int contador = aux == 0 ? 1 : listSize / aux;

                                            int i = 0;
                                            for(Wallpaper w : list) {
                                                ctrlWallpaper.insert(w);

                                                progresso += incremento;

                                                i++;
                                                if((i % contador) == 0) {
                                                    dormir(250);
                                                    bar.setProgress((int)progresso);
                                                }
                                            }
                                        }

                                        String status = getString(R.string.status_preparando_para_iniciar);

                                        mudarTexto(status);
                                        bar.setProgress(90);
                                        dormir(250);

                                        status = getString(R.string.status_iniciando);

                                        mudarTexto(status);
                                        bar.setProgress(100);
                                        dormir(1000);

                                        // listSize counts the parsed records, so it is 0 when the
                                        // reply held none; it becomes the count extra MainActivity
                                        // receives.
                                        iniciarMain(listSize);

                                    }
                                }.start();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                                new Thread(){
                                    @Override
                                    public void run() {
                                        String status = getString(R.string.status_erro_ao_conectar);
                                        mudarTexto(status);
                                        bar.setProgress(80);
                                        dormir(750);

                                        status = getString(R.string.status_preparando_para_iniciar);
                                        mudarTexto(status);
                                        bar.setProgress(90);
                                        dormir(750);

                                        status = getString(R.string.status_iniciando);
                                        mudarTexto(status);
                                        bar.setProgress(1000);
                                        dormir(750);

                                        // On a connection error nothing was saved, so MainActivity
                                        // gets a count of 0 and starts with what is already
                                        // stored.
                                        iniciarMain(0);
                                    }
                                }.start();
                            }
                        }){
                    @Override // Sobrescrevendo metodo
                    protected Map<String, String> getParams() throws AuthFailureError {
                        CtrlWallpaper ctrl = new CtrlWallpaper(SplashScreenActivity.this);
                        int ultimoId = ctrl.findUltimoId();
                        Map<String, String> params = new ArrayMap<>();
                        params.put("method", "findWallpaperMaiorQueId");
                        params.put("id", ultimoId+"");

                        return params;
                    }
                };

                MySingleton.getInstance(SplashScreenActivity.this).addToRequestQueue(request);
            }
        };

        // Criar a thread e iniciar
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void iniciarMain(int size) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("WML_KEY_NOVOS_PAPEIS_DE_PAREDES", size);
        // The video flag and tab given to the splash are passed on unchanged, defaulting to false
        // and 0 when absent.
        intent.putExtra("WML_VIDEO", getIntent().getBooleanExtra("WML_VIDEO", false));
        intent.putExtra("WML_VIDEO_TAB", getIntent().getIntExtra("WML_VIDEO_TAB", 0));
        startActivity(intent);
        finish();
    }

    /**
     * Callable from any thread: the text change is posted through handler to the UI thread, since
     * views may only be touched there.
     */
    private void mudarTexto(final String texto) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(texto);
            }
        });
    }

    /**
     * Errors from sleeping, such as interruption, are ignored, so a pause may end early but the
     * sequence goes on.
     */
    private void dormir(int tempo) {
        try {
            Thread.sleep(tempo);
        }catch (Exception e) {

        }
    }
}
