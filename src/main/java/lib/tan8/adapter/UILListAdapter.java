package lib.tan8.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * UILListAdapter
 * <p>
 * It's the same as SimpleListAdapter except
 * that getView does not record the current position.
 * </p>
 */
public abstract class UILListAdapter extends SimpleListAdapter {

    /**
     * Subclasses get the no-argument base constructor, so context and inflater stay null unless a
     * subclass sets them.
     */
    @Override
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    protected abstract View createView();

    /**
     * bind information to the view
     *
     * @param view     the convert view
     * @param position
     */
    @Override
    protected abstract void bindView(View view, int position);

    /**
     * Unlike the base class, this leaves the position field untouched. bindView must use its
     * position argument.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        if (convert == null) {
            convert = createView();
        }
        bindView(convert, position);
        return convert;
    }
}
