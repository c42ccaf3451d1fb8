/*
 * Copies the commentary fragment's list view and its no-commentary text view out of a source view
 * into the fragment's public fields, and sets both back to null on unbind. Each lookup is
 * required, so a layout missing either id fails during bind instead of leaving a field null.
 */
package uk.co.tallevel.common.view.matchday.match.commentary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class CommentaryFragment$$ViewBinder<T extends CommentaryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_recyclerview, "field 'mRecyclerView'"), R.id.fragment_commentary_recyclerview, "field 'mRecyclerView'");
        target.noCommentary = finder.castView((View) finder.findRequiredView(source, R.id.fragment_commentary_no_commentary, "field 'noCommentary'"), R.id.fragment_commentary_no_commentary, "field 'noCommentary'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.noCommentary = null;
    }
}
