package uk.co.tallevel.common.view.common.pager;

import android.support.v4.app.Fragment;

/**
 * One page of a GenericAdapter: the feed URL handed to the page, the tab title, and the page's
 * fragment class, which must have a static newInstance(String url).
 */
public class PagerConfig {

    private String url;
    private String title;
    private Class<? extends Fragment> fragmentClass;

    public PagerConfig(String url, String title, Class<? extends Fragment> fragmentClass) {
        this.url = url;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
