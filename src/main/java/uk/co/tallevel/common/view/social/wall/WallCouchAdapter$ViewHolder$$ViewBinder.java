/*
 * Binds the six row views of a wall list item to the fields of a WallCouchAdapter.ViewHolder, and
 * clears them again. bind looks up each view by its resource id in the source through the
 * ButterKnife Finder, then casts it to that field's widget type. unbind sets every field back to
 * null.
 */
package uk.co.tallevel.common.view.social.wall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class WallCouchAdapter$ViewHolder$$ViewBinder<T extends WallCouchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field so that a failed lookup or cast can say which binding failed.
    // Each view must be present under its id for the row to bind.
    view = finder.findRequiredView(source, R.id.fragment_walllist_layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.fragment_walllist_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_walllist_row_author, "field 'author'");
    target.author = (TextView) finder.castView(view, R.id.fragment_walllist_row_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.fragment_walllist_row_teaser, "field 'teaser'");
    target.teaser = (TextView) finder.castView(view, R.id.fragment_walllist_row_teaser, "field 'teaser'");
    // The row_time view is bound to the field named date, not time.
    view = finder.findRequiredView(source, R.id.fragment_walllist_row_time, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.fragment_walllist_row_time, "field 'date'");
    view = finder.findRequiredView(source, R.id.fragment_walllist_row_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.fragment_walllist_row_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.fragment_walllist_row_share, "field 'share'");
    target.share = (TextView) finder.castView(view, R.id.fragment_walllist_row_share, "field 'share'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views once it is unbound.
    target.layout = null;
    target.author = null;
    target.teaser = null;
    target.date = null;
    target.image = null;
    target.share = null;
  }
}
