package lib.tan8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * SimpleListAdapter
 * @desc The BaseAdapter for ListView
 * <p>Note:
 * must init the attribute - data list after you call the constructor function</p>
 *
 */
public abstract class SimpleListAdapter extends BaseAdapter {

    protected Context context;

    protected int position;

    protected LayoutInflater inflater;

    /**
     * Stays null until setItems is called, and the list shows no rows until then.
     */
    protected List<?> items = null;

    public SimpleListAdapter() {
    }

    /**
     * Only this constructor sets context and inflater. The no-argument one leaves both null.
     */
    public SimpleListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Zero rows while items is null, so getView is never asked for a row.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    /**
     * @return The convert view for the ListView adapter's getView
     */
    protected abstract View createView();

    /**
     * bind information to the view
     *
     * @param view     the convert view
     * @param position
     */
    protected abstract void bindView(View view, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records the last requested row for subclasses. It is overwritten on every getView call.
        this.position = position;
        View convert;
        // createView runs only when the list has no recycled view to hand back.
        if (convertView == null) {
            convert = createView();
        } else {
            convert = convertView;
        }
        bindView(convert, this.position);
        return convert;
    }
}
