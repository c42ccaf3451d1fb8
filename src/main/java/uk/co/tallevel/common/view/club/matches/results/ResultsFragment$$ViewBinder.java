/*
 * Binds the results fragment's mRecyclerView field to the view with id fragment_results_list,
 * failing with the field name in the message if the view is absent. It also sets the field back to
 * null on unbind.
 */
package uk.co.tallevel.common.view.club.matches.results;

import android.view.View;

import butterknife.ButterKnife;

public class ResultsFragment$$ViewBinder<T extends uk.co.tallevel.common.view.club.matches.results.ResultsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, uk.co.tallevel.fli.clubapp.R.id.fragment_results_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, uk.co.tallevel.fli.clubapp.R.id.fragment_results_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(final T target) {
        target.mRecyclerView = null;
    }
}
