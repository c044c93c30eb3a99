/*
 * Builds the search URL again on every getUrl call, so a changed system property takes effect on
 * the next call.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.util;

/**
 * The video API's search URL for a channel's newest videos, as CtrlVideo.parseJSON reads them.
 * The host comes from the system property wml.youtube.host, and the API key from wml.youtube.key.
 */
public class YoutubeUrl {

    private String channelId;
    private int maxResults;

    public YoutubeUrl(String channelId, int maxResults) {
        this.channelId = channelId;
        this.maxResults = maxResults;
    }

    public String getUrl() {
        // Example: new YoutubeUrl(id, 5) yields the search path with channelId=id, then
        // &maxResults=5, then &key= followed by the property's value.
        return System.getProperty("wml.youtube.host", "https://www.googleapis.com")
                + "/youtube/v3/search?part=snippet,id&order=date&type=video&channelId=" + channelId
                + "&maxResults=" + maxResults + "&key=" + System.getProperty("wml.youtube.key", "");
    }
}
