/*
 * A plain row of the Wallpaper table: id is _id, and nome, link and favorito map to the columns of
 * the same names. Setter changes are kept only once passed to CtrlWallpaper.update, as the tests
 * do.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.model;

public class Wallpaper {
    private int id;
    private String nome;
    private String link;
    /**
     * 1 when the wallpaper is a favourite, 0 otherwise.
     */
    private int favorito;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }
}
