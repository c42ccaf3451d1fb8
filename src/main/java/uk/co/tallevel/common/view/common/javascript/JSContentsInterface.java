package uk.co.tallevel.common.view.common.javascript;

/**
 * Implemented by a screen whose page reads its content through the JavaScript bridge.
 */
public interface JSContentsInterface {

    /**
     * The screen's current content as JSON text for the page to render.
     */
    String getContentAsJson();
}
