/*
 * Checks two YouTube channels for a newer upload. It sends a Volley JSON request through the
 * MySingleton queue, takes the first parsed item as the latest video, and compares its id with the
 * one stored under a channel-specific Shared key. When the ids differ, it builds a notification
 * with the video's title and thumbnail. The fetched id is then stored either way, so the same
 * video is not announced twice. The check methods return at once, and the comparison happens later
 * in the response callback.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.controller;

import android.content.Context;
import android.util.Log;

import br.com.BraleRel.wallpapers_for_mobile_legends.R;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Video;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.ImageNotification;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.MySingleton;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.Shared;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.YoutubeUrl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlVideo {
    /**
     * Channel ids handed to YoutubeUrl to build the request URL for each check.
     */
    public static final String CANAL_OFICIAL = "UCqmld-BIYME2i_ooRTo1EOg";
    public static final String CANAL_GAMEPLAY = "UChVMFfRtMc03NuFid2jBHRQ";
    private Context context;

    public CtrlVideo(Context context){
        this.context = context;
    }

    public void checarSeHaNovoVideoOficial(){
        Log.i("WML","checarSeHaNovoVideo, enviando solicitacao");
        YoutubeUrl youtubeUrl = new YoutubeUrl(CANAL_OFICIAL,1);

        String url = youtubeUrl.getUrl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                Log.i("WML","Resposta chegou");
                Video video = getUltimoVideo(response);
                // A response with no parsable items yields null, and then nothing is compared,
                // notified or stored.
                String ultimoVideoIdYT = video != null ? video.getVideoId() : null;
                if(ultimoVideoIdYT != null){
                    // The fetched id is passed as the third argument; a notification fires only
                    // when the returned value differs from it.
                    String ultimoVideoNoShared = Shared.getString(context, "WML_Ultimo_Video_Id_OFICIAL", ultimoVideoIdYT);
                    if(!ultimoVideoIdYT.equals(ultimoVideoNoShared)){
                        Log.i("WML","Video novo no YT");
                        ImageNotification.gerarNotificacaoComImagem(context, context.getString(R.string.videos_novo_video_oficial), video.getTitle(), video.getThumbnail(),0);
                    } else {
                        Log.i("WML","Não há video novo");
                    }
                    // Saved even when unchanged, so the next check compares against the newest id
                    // seen.
                    Shared.saveString(context, "WML_Ultimo_Video_Id_OFICIAL", ultimoVideoIdYT);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged; the stored id is left as it was, so
                // the next successful reply is compared against it.
                Log.i("WML","A resposta não chegou");
            }
        });
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as the official check, with its own channel, Shared key, message string and final
     * notification argument, so the two channels are tracked independently.
     */
    public void checarSeHaNovoVideoGameplay(){
        Log.i("WML","checarSeHaNovoVideo, enviando solicitacao");
        YoutubeUrl youtubeUrl = new YoutubeUrl(CANAL_GAMEPLAY,1);

        String url = youtubeUrl.getUrl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                Log.i("WML","Resposta chegou");
                Video video = getUltimoVideo(response);
                String ultimoVideoIdYT = video != null ? video.getVideoId() : null;
                if(ultimoVideoIdYT != null){
                    String ultimoVideoNoShared = Shared.getString(context, "WML_Ultimo_Video_Id_GAMEPLAY", ultimoVideoIdYT);
                    if(!ultimoVideoIdYT.equals(ultimoVideoNoShared)){
                        Log.i("WML","Video novo no YT");
                        ImageNotification.gerarNotificacaoComImagem(context, context.getString(R.string.videos_novo_video_gameplay), video.getTitle(), video.getThumbnail(),1);
                    } else {
                        Log.i("WML","Não há video novo");
                    }
                    Shared.saveString(context, "WML_Ultimo_Video_Id_GAMEPLAY", ultimoVideoIdYT);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("WML","A resposta não chegou");
            }
        });
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns the first item of the parsed list, or null when the list is empty.
     */
    public Video getUltimoVideo(JSONObject response){
        Video video = null;
        List<Video> list = parseJSON(response);
        if(!list.isEmpty()){
            video = list.get(0);
        }
        return video;
    }

    public List<Video> parseJSON(JSONObject response) {

        List<Video> videoList = new ArrayList<>();
        try {

            // Expects an items array whose entries each hold id.videoId, snippet.title and
            // snippet.thumbnails.high.url.
            JSONArray items = response.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject video = new JSONObject(items.get(i).toString());
                String videoId = video.getJSONObject("id").getString("videoId");
                String title = video.getJSONObject("snippet").getString("title");
                String linkThumbnail = video.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url");
                Video v = new Video();
                v.setTitle(title);
                v.setVideoId(videoId);
                v.setThumbnail(linkThumbnail);
                videoList.add(v);
            }

        } catch (JSONException e) {
            // A missing key ends the loop, so the list holds only the items parsed before the
            // failing one; a missing items array gives an empty list.
            e.printStackTrace();
        }
        return videoList;
    }
}
