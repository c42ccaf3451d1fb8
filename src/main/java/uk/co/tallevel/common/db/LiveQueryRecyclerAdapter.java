package uk.co.tallevel.common.db;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.QueryEnumerator;

import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

/**
 * Lists the rows of a Couchbase Lite live query, one Document per item. The query runs while the
 * adapter is attached to a RecyclerView, and each new result set replaces the rows on the main
 * thread. Subclasses bind against RecyclerView.ViewHolder and cast to their own VH.
 */
public abstract class LiveQueryRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LiveQuery query;
    private QueryEnumerator enumerator;
    private Handler handler;

    /**
     * The fragment showing the list is accepted for the screens that pass it; the rows do not
     * depend on it.
     */
    public LiveQueryRecyclerAdapter(Context context, LiveQuery query, HiveCoreFragment fragment) {
        this(context, query);
    }

    public LiveQueryRecyclerAdapter(Context context, LiveQuery query) {
        this.query = query;
        this.handler = new Handler(context.getMainLooper());

        // Live query results arrive on the database thread, while the rows may only change on the
        // main thread where the RecyclerView reads them.
        query.addChangeListener(new LiveQuery.ChangeListener() {
            @Override
            public void changed(final LiveQuery.ChangeEvent event) {
                // A failed run has no rows; the list keeps showing the last ones.
                if (event.getRows() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        enumerator = event.getRows();
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        query.start();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        query.stop();
    }

    @Override
    public int getItemCount() {
        return enumerator == null ? 0 : enumerator.getCount();
    }

    /**
     * The Document of the row at this position.
     */
    public Object getItem(int position) {
        return enumerator.getRow(position).getDocument();
    }
}
