/*
 * Holds one video from a channel search result: its id, title and thumbnail. It is filled one
 * field at a time through the setters and carries no logic.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.model;

public class Video {
    private String videoId;
    private String title;
    private String thumbnail;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
