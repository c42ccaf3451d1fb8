package uk.co.tallevel.common.view.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import uk.co.tallevel.fli.clubapp.R;

/**
 * A toolbar of action items, inflated from the menu resource given by the app:menu attribute,
 * that passes clicks on its items to an ItemClickListener. With a floating action button
 * attached it stays hidden behind that button: a tap on the button reveals the toolbar in its
 * place, and a tap on an item hides it again.
 */
public class MenuToolbar extends Toolbar {

    public interface ItemClickListener {
        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }

    private ItemClickListener clickListener;
    private FloatingActionButton fab;

    public MenuToolbar(Context context) {
        super(context);
        init(context, null);
    }

    public MenuToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MenuToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.menu});
            int menuRes = array.getResourceId(0, 0);
            array.recycle();
            if (menuRes != 0) {
                inflateMenu(menuRes);
            }
        }

        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
                hide();
                return true;
            }
        });
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hides the toolbar behind the button until the button is tapped.
     */
    public void attachFab(FloatingActionButton fab) {
        this.fab = fab;
        setVisibility(View.GONE);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    private void show() {
        setVisibility(View.VISIBLE);
        if (fab != null) {
            fab.hide();
        }
        // The item views exist only once the toolbar has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                attachLongClicks();
            }
        });
    }

    private void hide() {
        if (fab == null) {
            return;
        }
        setVisibility(View.GONE);
        fab.show();
    }

    private void attachLongClicks() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            View itemView = findViewById(item.getItemId());
            if (itemView != null) {
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemLongClick(item);
                        }
                        return true;
                    }
                });
            }
        }
    }
}
