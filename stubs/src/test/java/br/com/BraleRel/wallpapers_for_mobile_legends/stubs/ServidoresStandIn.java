// Stand-in for the two servers the app talks to, which can't be had here, on 127.0.0.1:
// - the wallpaper server: POST /mobile_legends_guide/wallpapers.php with method=findWallpaperMaiorQueId
//   and id=N answers {"Wallpapers":[{id,nome,link}]} with the wallpapers of dados/wallpapers.json whose
//   id is above N;
// - the video search API: GET /youtube/v3/search?channelId=C&maxResults=M answers the M newest videos
//   of channel C in dados/videos.json, in the API's shape (items[].id.videoId, snippet.title,
//   snippet.thumbnails.high.url);
// - GET /imagens/NAME serves dados/imagens/NAME, the files the links and thumbnails point to.
// The data files are read on every request, so a change to them shows at once.
package br.com.BraleRel.wallpapers_for_mobile_legends.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidoresStandIn {

    private final File dados;
    private final HttpServer server;
    private final String base;

    /**
     * Starts the servers on a free port of 127.0.0.1 over the data folder, and points the app's
     * address settings at them.
     */
    public ServidoresStandIn(File dados) throws IOException {
        this.dados = dados;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/mobile_legends_guide/wallpapers.php", this::wallpapers);
        server.createContext("/youtube/v3/search", this::videos);
        server.createContext("/imagens/", this::imagem);
        server.start();
        System.setProperty("wml.servidor", base);
        System.setProperty("wml.youtube.host", base);
    }

    public void parar() {
        server.stop(0);
    }

    private void wallpapers(HttpExchange troca) throws IOException {
        Map<String, String> params = parametros(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(troca.getRequestMethod()) || !"findWallpaperMaiorQueId".equals(params.get("method"))) {
            responder(troca, 400, "text/plain", new byte[0]);
            return;
        }
        try {
            int id = Integer.parseInt(params.get("id"));
            JSONArray todos = new JSONObject(ler("wallpapers.json")).getJSONArray("Wallpapers");
            JSONArray novos = new JSONArray();
            for (int i = 0; i < todos.length(); i++) {
                JSONObject w = todos.getJSONObject(i);
                if (w.getInt("id") > id) {
                    novos.put(new JSONObject().put("id", w.getInt("id")).put("nome", w.getString("nome"))
                            .put("link", base + w.getString("link")));
                }
            }
            responderJson(troca, new JSONObject().put("Wallpapers", novos));
        } catch (JSONException | NumberFormatException e) {
            responder(troca, 400, "text/plain", new byte[0]);
        }
    }

    private void videos(HttpExchange troca) throws IOException {
        // Only channelId and maxResults are read. The real search also takes part, order, type and
        // an API key, and it refuses a request that has no credentials.
        Map<String, String> params = parametros(troca.getRequestURI().getRawQuery());
        try {
            JSONArray canal = new JSONObject(ler("videos.json")).optJSONArray(params.get("channelId"));
            List<JSONObject> lista = new ArrayList<>();
            for (int i = 0; canal != null && i < canal.length(); i++) {
                lista.add(canal.getJSONObject(i));
            }
            // Videos always come newest first, whatever the request asks. The real search orders
            // by its order parameter, which is relevance when none is given.
            lista.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
            // A missing maxResults gives 5, as in the real API. No upper limit is applied here,
            // whereas the API allows at most 50.
            int max = Integer.parseInt(params.getOrDefault("maxResults", "5"));
            JSONArray items = new JSONArray();
            for (JSONObject v : lista.subList(0, Math.min(max, lista.size()))) {
                items.put(new JSONObject()
                        .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", v.getString("videoId")))
                        .put("snippet", new JSONObject().put("publishedAt", v.getString("publishedAt"))
                                .put("title", v.getString("title"))
                                .put("thumbnails", new JSONObject().put("high",
                                        new JSONObject().put("url", base + v.getString("thumbnail"))))));
            }
            responderJson(troca, new JSONObject().put("items", items));
        } catch (JSONException | NumberFormatException e) {
            responder(troca, 400, "text/plain", new byte[0]);
        }
    }

    private void imagem(HttpExchange troca) throws IOException {
        File arquivo = new File(new File(dados, "imagens"), new File(troca.getRequestURI().getPath()).getName());
        if (arquivo.isFile()) {
            responder(troca, 200, "image/png", Files.readAllBytes(arquivo.toPath()));
        } else {
            responder(troca, 404, "text/plain", new byte[0]);
        }
    }

    private String ler(String nome) throws IOException {
        return new String(Files.readAllBytes(new File(dados, nome).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> params = new HashMap<>();
        for (String par : texto == null ? new String[0] : texto.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                params.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void responderJson(HttpExchange troca, JSONObject json) throws IOException {
        responder(troca, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }
}
