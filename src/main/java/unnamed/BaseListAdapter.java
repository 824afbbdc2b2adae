/*
 * Base for the list adapters. It keeps the item list, the inflater and the application's image
 * loader, and it answers count, item and id queries with a null list treated as empty. Subclasses
 * supply getView and usually assign items directly. The mutators replace, extend or empty the list
 * and then call notifyDataSetChanged so the attached list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentetec.changanapp.BLApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected BLApplication app;
    protected ImageLoader imageLoader;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The application context must be a BLApplication, or this cast fails while the adapter is
        // being built.
        app = (BLApplication) this.context.getApplicationContext();
        imageLoader = app.getImageLoader();
    }

    public final void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * On a null list a new ArrayList is created first; a null argument adds nothing but still
     * triggers a redraw.
     */
    public final void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        if (items != null) {
            // Removing the list from itself empties it in place, so a list handed in by a caller
            // is emptied as well.
            items.removeAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id changes whenever items shift.
        return position;
    }
}
