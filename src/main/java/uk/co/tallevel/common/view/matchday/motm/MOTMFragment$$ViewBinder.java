/*
 * Binds MOTMFragment's three view fields to views found by id in the source, and clears them
 * again. bind looks up each required view by id and casts it to the field's declared type, passing
 * the quoted field name so a missing view can be reported by name. unbind nulls the same fields,
 * so the fragment keeps no view references afterwards.
 */
package uk.co.tallevel.common.view.matchday.motm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class MOTMFragment$$ViewBinder<T extends uk.co.tallevel.common.view.matchday.motm.MOTMFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_motmlist_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_motmlist_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_motmlist_wait, "field 'pleaseWait'");
    target.pleaseWait = finder.castView(view, R.id.fragment_motmlist_wait, "field 'pleaseWait'");
    view = finder.findRequiredView(source, R.id.fragment_motmlist_desc, "field 'description'");
    target.description = finder.castView(view, R.id.fragment_motmlist_desc, "field 'description'");
  }

  /**
   * Must clear every field that bind sets; a field added to bind but not cleared here keeps its
   * view referenced.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.pleaseWait = null;
    target.description = null;
  }
}
