/*
 * Generated binding that finds LiveAudioFragment's four views by id in the inflated layout and
 * assigns them to its fields. It also wires the play/pause view's click to playAudio, and clears
 * the fields again on unbind.
 */
package uk.co.tallevel.common.view.player.audio;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.tallevel.fli.clubapp.R;

public class LiveAudioFragment$$ViewBinder<T extends LiveAudioFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every binding
    // here is mandatory. The same View is then reused for the click listener.
    view = (View) finder.findRequiredView(source, R.id.fragment_live_audio_play_pause, "field 'playPause' and method 'playAudio'");
    target.playPause = finder.castView(view, R.id.fragment_live_audio_play_pause, "field 'playPause'");
    // The debouncing listener drops clicks that arrive in quick succession, so a quick double tap
    // does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playAudio();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_audio_popup_text, "field 'nextMatchText'");
    target.nextMatchText = finder.castView(view, R.id.fragment_audio_popup_text, "field 'nextMatchText'");
    view = (View) finder.findRequiredView(source, R.id.fragment_audio_popup_vs, "field 'vsText'");
    target.vsText = finder.castView(view, R.id.fragment_audio_popup_vs, "field 'vsText'");
    view = (View) finder.findRequiredView(source, R.id.fragment_audio_popup_date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.fragment_audio_popup_date, "field 'dateText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the fragment holding on to views of a destroyed layout.
    target.playPause = null;
    target.nextMatchText = null;
    target.vsText = null;
    target.dateText = null;
  }
}
