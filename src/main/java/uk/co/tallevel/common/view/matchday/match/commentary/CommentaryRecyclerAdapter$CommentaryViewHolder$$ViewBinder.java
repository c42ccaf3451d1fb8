/*
 * Finds the four views of one commentary row (icon, heading, time and description) in a source
 * view and stores them in the row holder's fields, then sets them all to null on unbind. Every
 * lookup is required, so a row layout lacking any of the four ids fails at bind time instead of
 * yielding a holder with a null field that would break later when a row is filled.
 */
package uk.co.tallevel.common.view.matchday.match.commentary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class CommentaryRecyclerAdapter$CommentaryViewHolder$$ViewBinder<T extends CommentaryRecyclerAdapter.CommentaryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.img = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_row_img, "field 'img'"), R.id.fragment_commentary_row_img, "field 'img'");
        target.heading = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_row_heading, "field 'heading'"), R.id.fragment_commentary_row_heading, "field 'heading'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_row_time, "field 'time'"), R.id.fragment_commentary_row_time, "field 'time'");
        target.description = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_row_description, "field 'description'"), R.id.fragment_commentary_row_description, "field 'description'");
    }

    @Override
    public void unbind(T target) {
        target.img = null;
        target.heading = null;
        target.time = null;
        target.description = null;
    }
}
