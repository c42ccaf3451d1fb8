package uk.co.tallevel.common.view.common.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

/**
 * Opens a tapped link of a TextView through HiveCoreFragment.launchExternalLink, so the click is
 * logged under the given tag and id. Anything that is not a tap on a link is handled as usual.
 */
public class CustomLinkHandling extends LinkMovementMethod {

    private String logTag;
    private String id;

    public CustomLinkHandling(String logTag, String id) {
        this.logTag = logTag;
        this.id = id;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Find the character under the finger, as LinkMovementMethod does.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                HiveCoreFragment.launchExternalLink(links[0].getURL(), id, logTag, widget.getContext());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
