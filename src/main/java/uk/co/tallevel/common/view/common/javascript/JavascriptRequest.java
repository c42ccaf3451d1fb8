package uk.co.tallevel.common.view.common.javascript;

import android.webkit.JavascriptInterface;

import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;

/**
 * The object a screen's page reaches as "DigitalStadium". The page reads the content with
 * getContentAsJson and asks for a fresh copy with request; the screen then calls the page's
 * getData() again once the new content is stored. Both run on the WebView's JavaBridge thread.
 */
public class JavascriptRequest {

    private RequestResponseReceiver receiver;
    private String url;
    private JSContentsInterface contents;

    public JavascriptRequest(RequestResponseReceiver receiver, String url, JSContentsInterface contents) {
        this.receiver = receiver;
        this.url = url;
        this.contents = contents;
    }

    @JavascriptInterface
    public String getContentAsJson() {
        return contents.getContentAsJson();
    }

    @JavascriptInterface
    public void request() {
        receiver.createRequest(url);
    }
}
