/*
 * Binds the feedback fragment's three views. Each view is looked up as required in the source and
 * cast to its field type: two buttons and a text view. unbind nulls all three fields. The field
 * descriptions passed in name the field in the error that is raised when a view is missing or has
 * the wrong type.
 */
package uk.co.tallevel.common.view.settings.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class FeedbackFragment$$ViewBinder<T extends uk.co.tallevel.common.view.settings.feedback.FeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_feedback_form_submit, "field 'button'");
    target.button = finder.<Button>castView(view, R.id.fragment_feedback_form_submit, "field 'button'");
    view = finder.findRequiredView(source, R.id.fragment_feedback_form_player, "field 'playerFeedback'");
    // This field is cast to Button, which matches its declared type in the fragment.
    target.playerFeedback = finder.<Button>castView(view, R.id.fragment_feedback_form_player, "field 'playerFeedback'");
    view = finder.findRequiredView(source, R.id.fragment_feedback_text_player, "field 'playerText'");
    target.playerText = finder.<TextView>castView(view, R.id.fragment_feedback_text_player, "field 'playerText'");
  }

  @Override public void unbind(T target) {
    target.button = null;
    target.playerFeedback = null;
    target.playerText = null;
  }
}
