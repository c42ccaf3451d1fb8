/*
 * Connects a TubeLinesViewHolder's four view fields to the views in its row layout. bind finds
 * each one by resource id, failing if any is absent, and casts it to the field's type; unbind sets
 * all four back to null.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TubeLinesRecyclerAdapter$TubeLinesViewHolder$$ViewBinder<T extends TubeLinesRecyclerAdapter.TubeLinesViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each quoted field name appears in the error message when that view is missing or has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.fragment_tube_line_name, "field 'lineName'");
        target.lineName = finder.castView(view, R.id.fragment_tube_line_name, "field 'lineName'");
        view = finder.findRequiredView(source, R.id.fragment_tube_line_status, "field 'lineStatus'");
        target.lineStatus = finder.castView(view, R.id.fragment_tube_line_status, "field 'lineStatus'");
        view = finder.findRequiredView(source, R.id.fragment_tube_line_layout, "field 'lineLayout'");
        target.lineLayout = finder.castView(view, R.id.fragment_tube_line_layout, "field 'lineLayout'");
        view = finder.findRequiredView(source, R.id.fragment_tube_line_layout_right, "field 'lineLayoutRight'");
        target.lineLayoutRight = finder.castView(view, R.id.fragment_tube_line_layout_right, "field 'lineLayoutRight'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the holder must not touch them until it is bound
        // again.
        target.lineName = null;
        target.lineStatus = null;
        target.lineLayout = null;
        target.lineLayoutRight = null;
    }
}
