/*
 * Binds the timetable fragment's five views by id from an inflated view, and releases them. These
 * are the message card, the empty-state layout, the icon view, the message text and the departures
 * list. bind finds each id as a required view and casts it to its field's type. unbind sets every
 * field back to null, so the views must not be touched until they are bound again.
 */
package uk.co.tallevel.common.view.travel.train;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

import uk.co.tallevel.fli.clubapp.R;

public class TrainTimetableFragment$$ViewBinder<T extends TrainTimetableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing, and each cast fails if the view is not of the
    // field's type.
    view = finder.findRequiredView(source, R.id.fragment_train_messages, "field 'messages'");
    target.messages = finder.castView(view, R.id.fragment_train_messages, "field 'messages'");
    view = finder.findRequiredView(source, R.id.fragment_train_empty, "field 'layoutEmpty'");
    target.layoutEmpty = finder.castView(view, R.id.fragment_train_empty, "field 'layoutEmpty'");
    view = finder.findRequiredView(source, R.id.fragment_train_train_img, "field 'trainImage'");
    target.trainImage = finder.castView(view, R.id.fragment_train_train_img, "field 'trainImage'");
    view = finder.findRequiredView(source, R.id.fragment_train_train_msg, "field 'trainMessage'");
    target.trainMessage = finder.castView(view, R.id.fragment_train_train_msg, "field 'trainMessage'");
    view = finder.findRequiredView(source, R.id.fragment_traintimes_list, "field 'trainList'");
    target.trainList = finder.castView(view, R.id.fragment_traintimes_list, "field 'trainList'");
  }

  @Override public void unbind(T target) {
    target.messages = null;
    target.layoutEmpty = null;
    target.trainImage = null;
    target.trainMessage = null;
    target.trainList = null;
  }
}
