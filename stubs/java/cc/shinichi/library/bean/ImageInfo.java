/*
 * Both addresses stay null until set.
 */
package cc.shinichi.library.bean;

/**
 * Stand-in for BigImageViewPager's ImageInfo (not served by any registry): the thumbnail and
 * original address of one previewed image.
 */
public class ImageInfo {
    private String thumbnailUrl;
    private String originUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
