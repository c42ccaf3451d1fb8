/*
 * A plain holder for one news item: text fields, list and high-resolution images and their URL,
 * ids, and a publish time. Two helpers convert between text and time, each with its own fixed
 * pattern and time zone.
 */
package uk.co.tallevel.common.view.club.news;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NewsArticle {
    String title;
    Bitmap image;
    String content;
    String teaser;
    String articleId, articleURL;
    Date date;

    Bitmap hiResImage;
    String hiResImgUrl;

    public NewsArticle(){

    }

    /**
     * Formats an epoch-millisecond value as London local time with English day and month
     * abbreviations and a 24-hour clock, with no year. A new formatter is built on each call, so
     * the shared state of SimpleDateFormat is never a concern here.
     */
    public static String getDateString(final long milliseconds){
        SimpleDateFormat dateFormat = new SimpleDateFormat("ccc, d LLL HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        return dateFormat.format(milliseconds);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Reads a 12-hour clock time with an AM/PM marker as UTC, so "01:30:00 PM" becomes 13:30 UTC.
     * Any parse failure, including a null argument, falls back to the current time rather than
     * leaving date unset.
     */
    public void setTimeFromString(String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            this.date = simpleDateFormat.parse(date);
        } catch (Exception e){
            this.date = new Date();
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleURL() {
        return articleURL;
    }

    public void setArticleURL(String articleURL) {
        this.articleURL = articleURL;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getHiResImgUrl() {
        return hiResImgUrl;
    }

    public void setHiResImgUrl(String hiResImgUrl) {
        this.hiResImgUrl = hiResImgUrl;
    }

    public Bitmap getHiResImage() {
        return hiResImage;
    }

    public void setHiResImage(Bitmap hiResImage) {
        this.hiResImage = hiResImage;
    }
}
