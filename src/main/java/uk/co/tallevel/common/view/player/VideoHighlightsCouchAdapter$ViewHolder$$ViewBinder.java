/*
 * Connects the five row views of a highlights list item to a ViewHolder's fields and clears them
 * again. bind looks each view up by resource id in the given source and casts it to the field's
 * type. The quoted field name is used only in the error raised when a required view is missing or
 * has the wrong type. unbind sets every field back to null so the holder keeps no references to
 * the views.
 */
package uk.co.tallevel.common.view.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class VideoHighlightsCouchAdapter$ViewHolder$$ViewBinder<T extends VideoHighlightsCouchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // This lookup is required, so a layout without this id fails the whole bind instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.fragment_videohighlights_layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.fragment_videohighlights_layout, "field 'layout'");
        view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_title, "field 'row_title'");
        target.row_title = finder.castView(view, R.id.fragment_videohighlights_list_row_title, "field 'row_title'");
        view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_length, "field 'row_length'");
        target.row_length = finder.castView(view, R.id.fragment_videohighlights_list_row_length, "field 'row_length'");
        view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_date, "field 'row_date'");
        target.row_date = finder.castView(view, R.id.fragment_videohighlights_list_row_date, "field 'row_date'");
        view = finder.findRequiredView(source, R.id.fragment_videohighlights_list_row_image, "field 'image'");
        target.image = finder.castView(view, R.id.fragment_videohighlights_list_row_image, "field 'image'");
    }

    @Override public void unbind(T target) {
        target.layout = null;
        target.row_title = null;
        target.row_length = null;
        target.row_date = null;
        target.image = null;
    }
}
