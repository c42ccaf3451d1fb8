package uk.co.tallevel.common.view.util;

import android.support.design.widget.TextInputLayout;

/**
 * Fluent use: showError(message).when(condition).onLayout(layout).
 */
public class EditTextErrorHandler {
    /**
     * Defaults to true, so skipping when() shows the message.
     */
    private boolean showError = true;
    private String message;

    public EditTextErrorHandler(String message) {

        this.message = message;
    }

    public EditTextErrorHandler when(boolean showError) {

        this.showError = showError;
        return this;
    }

    public static EditTextErrorHandler showError(String message) {

        return new EditTextErrorHandler(message);
    }

    /**
     * Touches the layout only when the shown error differs from the requested one. Repeated calls
     * with the same state leave it alone.
     */
    public void onLayout(TextInputLayout layout) {

        boolean errorChangeRequired;
        boolean requestedErrorShowing = showError;

        String newErrorMessage = requestedErrorShowing ? message : null;
        CharSequence oldErrorMessage = layout.getError();

        // Work out whether the displayed error differs from the requested one
        if(oldErrorMessage != null)
            errorChangeRequired = !oldErrorMessage.toString().equals(newErrorMessage) ;
        else
            errorChangeRequired = newErrorMessage != null;

        // If a change to the current error text is required
        if(errorChangeRequired) {

            // Enable the error view and apply the requested message
            layout.setErrorEnabled(true);
            layout.setError(requestedErrorShowing ? newErrorMessage : null);
        }
    }
}
