/*
 * Fills the view fields of a news row holder: for each layout id it finds the required view in the
 * source, casts it to the field's type and stores it on the target. Unbind sets the same six
 * fields back to null. NewsCouchAdapter.ViewHolder reaches this through ButterKnife.bind in its
 * constructor.
 */
package uk.co.tallevel.common.view.club.news;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class NewsCouchAdapter$ViewHolder$$ViewBinder<T extends NewsCouchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is only used to describe the field when the id is absent from the
    // source or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_card, "field 'card'");
    target.card = (CardView) finder.castView(view, R.id.fragment_newslist_card, "field 'card'");
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_row_title, "field 'row_title'");
    target.row_title = (TextView) finder.castView(view, R.id.fragment_newslist_row_title, "field 'row_title'");
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_row_teaser, "field 'row_teaser'");
    target.row_teaser = (TextView) finder.castView(view, R.id.fragment_newslist_row_teaser, "field 'row_teaser'");
    // The time id feeds the row_date field, which the adapter fills with the formatted publish
    // date.
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_row_time, "field 'row_date'");
    target.row_date = (TextView) finder.castView(view, R.id.fragment_newslist_row_time, "field 'row_date'");
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_row_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.fragment_newslist_row_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_row_share, "field 'row_share'");
    target.row_share = (TextView) finder.castView(view, R.id.fragment_newslist_row_share, "field 'row_share'");
  }

  @Override public void unbind(T target) {
    target.card = null;
    target.row_title = null;
    target.row_teaser = null;
    target.row_date = null;
    target.image = null;
    target.row_share = null;
  }
}
