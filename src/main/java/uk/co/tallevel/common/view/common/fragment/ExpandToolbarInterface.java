package uk.co.tallevel.common.view.common.fragment;

/**
 * An interface that is used to add a listener that will expand the toolbar when triggered.
 */
public interface ExpandToolbarInterface {
    /**
     * Both fragments shown call this from onCreateView.
     */
    void expandToolbar();
}
