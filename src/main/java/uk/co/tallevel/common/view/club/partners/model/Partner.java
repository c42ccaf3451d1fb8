package uk.co.tallevel.common.view.club.partners.model;

import android.graphics.Bitmap;

/**
 * One partner card: the link it opens and its decoded logo. The image stays null when the feed
 * gives none.
 */
public class Partner {

    private String url;
    private Bitmap image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
