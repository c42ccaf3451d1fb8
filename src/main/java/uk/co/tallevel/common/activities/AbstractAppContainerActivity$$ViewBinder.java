/*
 * Fills the activity's eight view fields from its inflated layout and clears them again. bind
 * looks up each view by resource id through the finder and casts it to the field's declared type;
 * a missing id or wrong type makes the finder throw, naming the quoted field. unbind sets the same
 * eight fields back to null so the activity stops referencing those views.
 */
package uk.co.tallevel.common.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

import uk.co.tallevel.common.view.sidemenu.AnimatedExpandableListView;
import uk.co.tallevel.fli.clubapp.R;

public class AbstractAppContainerActivity$$ViewBinder<T extends AbstractAppContainerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets its own find-then-cast pair on the shared view variable. The description
   * string only appears in the error raised when the id is absent from the source or the view has
   * another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawerList'");
    target.drawerList = finder.castView(view, R.id.left_drawer, "field 'drawerList'");
    view = finder.findRequiredView(source, R.id.viewContainer, "field 'viewContainer'");
    target.viewContainer = finder.castView(view, R.id.viewContainer, "field 'viewContainer'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.update_layout, "field 'updateLayout'");
    target.updateLayout = finder.castView(view, R.id.update_layout, "field 'updateLayout'");
    view = finder.findRequiredView(source, R.id.update_layout_progress, "field 'updateBar'");
    target.updateBar = finder.castView(view, R.id.update_layout_progress, "field 'updateBar'");
    view = finder.findRequiredView(source, R.id.update_layout_text, "field 'updateText'");
    target.updateText = finder.castView(view, R.id.update_layout_text, "field 'updateText'");
    view = finder.findRequiredView(source, R.id.update_layout_icon, "field 'updateIcon'");
    target.updateIcon = finder.castView(view, R.id.update_layout_icon, "field 'updateIcon'");
  }

  /**
   * Must null exactly the fields that bind assigns. A field added to bind but not here would keep
   * its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.drawerList = null;
    target.viewContainer = null;
    target.appBarLayout = null;
    target.updateLayout = null;
    target.updateBar = null;
    target.updateText = null;
    target.updateIcon = null;
  }
}
