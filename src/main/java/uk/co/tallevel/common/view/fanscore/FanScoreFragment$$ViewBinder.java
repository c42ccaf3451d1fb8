/*
 * Wires a FanScoreFragment to its inflated layout. bind finds the background image and the
 * download button by id and stores them on the fragment. It routes the button's clicks to
 * downloadFanScore and reads the package name and deep link strings from resources. unbind clears
 * only the two view fields, so the strings keep their values.
 */
package uk.co.tallevel.common.view.fanscore;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.tallevel.fli.clubapp.R;

public class FanScoreFragment$$ViewBinder<T extends FanScoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.download_button, "field 'downloadButton' and method 'downloadFanScore'");
    target.downloadButton = finder.castView(view, R.id.download_button, "field 'downloadButton'");
    // The listener goes on the same view just found as the download button; a debouncing listener
    // ignores a rapid second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFanScore();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.packageName = res.getString(R.string.fanscore_package);
    target.deepLink = res.getString(R.string.fanscore_deep_link);
  }

  @Override
  public void unbind(T target) {
    target.background = null;
    target.downloadButton = null;
  }
}
