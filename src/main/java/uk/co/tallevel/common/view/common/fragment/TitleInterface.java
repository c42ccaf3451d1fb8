package uk.co.tallevel.common.view.common.fragment;

/**
 * An interface to be used in Fragments in order to provide the setTitle() method
 */
public interface TitleInterface {
    /**
     * Gets the title of the fragment. This will remain null if there is no title
     * @return The fragment's title
     */
    public String setTitle();
}
