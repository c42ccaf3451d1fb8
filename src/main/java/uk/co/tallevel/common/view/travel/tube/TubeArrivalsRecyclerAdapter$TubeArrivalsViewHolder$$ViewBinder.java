/*
 * Connects a TubeArrivalsViewHolder's five view fields to the views in its row layout. bind looks
 * each one up by resource id, failing if it is absent, and casts it to the field's type; unbind
 * sets all five back to null.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TubeArrivalsRecyclerAdapter$TubeArrivalsViewHolder$$ViewBinder<T extends TubeArrivalsRecyclerAdapter.TubeArrivalsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name goes into the error message if the lookup or the cast fails.
        view = finder.findRequiredView(source, R.id.fragment_tube_towards, "field 'towards'");
        target.towards = finder.castView(view, R.id.fragment_tube_towards, "field 'towards'");
        view = finder.findRequiredView(source, R.id.fragment_tube_eta, "field 'eta'");
        target.eta = finder.castView(view, R.id.fragment_tube_eta, "field 'eta'");
        view = finder.findRequiredView(source, R.id.fragment_tube_position, "field 'position'");
        target.position = finder.castView(view, R.id.fragment_tube_position, "field 'position'");
        view = finder.findRequiredView(source, R.id.fragment_tube_line, "field 'line'");
        // line is a plain View, so it is stored without a cast, while the other fields are cast to
        // TextView or LinearLayout.
        target.line = view;
        view = finder.findRequiredView(source, R.id.fragment_tube_layout_position, "field 'layoutPosition'");
        target.layoutPosition = finder.castView(view, R.id.fragment_tube_layout_position, "field 'layoutPosition'");
    }

    @Override
    public void unbind(T target) {
        target.towards = null;
        target.eta = null;
        target.position = null;
        target.line = null;
        target.layoutPosition = null;
    }
}
