/*
 * Connects the five views of a highlights row to the fields of YouTubeRecyclerAdapter.ViewHolder,
 * and disconnects them again. For each field, bind looks the id up in the source view and casts it
 * to the field's type. findRequiredView raises an error naming the field when the id is missing,
 * so a layout without one of these ids fails at binding, not at first use. unbind sets every field
 * to null so the holder no longer refers to the row's views.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class YouTubeRecyclerAdapter$ViewHolder$$ViewBinder<T extends YouTubeRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text such as "field 'title'" is used only in the error message when a view is
   * missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_videohighlights_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.fragment_videohighlights_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_title, "field 'title'");
    target.title = finder.castView(view, R.id.fragment_videohighlights_list_row_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_length, "field 'length'");
    target.length = finder.castView(view, R.id.fragment_videohighlights_list_row_length, "field 'length'");
    view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_date, "field 'date'");
    target.date = finder.castView(view, R.id.fragment_videohighlights_list_row_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_image, "field 'image'");
    target.image = finder.castView(view, R.id.fragment_videohighlights_list_row_image, "field 'image'");
  }

  /**
   * After this the holder's view fields are null, so it must not be bound to data until bind runs
   * again.
   */
  @Override public void unbind(final T target) {
    target.layout = null;
    target.title = null;
    target.length = null;
    target.date = null;
    target.image = null;
  }
}
