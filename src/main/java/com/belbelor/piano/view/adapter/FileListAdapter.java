/*
 * Binds the rows of a file picker list. getView reuses a row's ViewHolder from the view tag, then
 * sets the icon, tint, mark-box visibility and a subtitle with either the last-edit time or a
 * parent-directory label. Marked state lives in the static MarkedItemList, shared outside this
 * adapter: it drives each row's animation and checkbox, and each checkbox listener writes back to
 * it. setNotifyItemChecked must be called before any box can be toggled, because the listener
 * calls that callback on every change.
 */
package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.NotifyItemChecked;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.github.angads25.filepicker.widget.OnCheckedChangeListener;
import com.belbelor.piano.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Backs the file picker rows. Directory rows get the folder icon tinted colorPrimary; the others
 * get the file icon tinted colorAccent. The mark box is shown or hidden from
 * dialogProperties.selection_type.
 */
public class FileListAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so the caller's later edits to this list show up once the
     * adapter is told to redraw.
     */
    private ArrayList<FileListItem> fileItems;
    private Context context;
    /**
     * Null until setNotifyItemChecked runs; each checkbox change calls it.
     */
    private NotifyItemChecked notifyItemChecked;
    private DialogProperties dialogProperties;

    public FileListAdapter(ArrayList<FileListItem> fileList, Context context, DialogProperties properties){
        fileItems = fileList;
        this.context = context;
        this.dialogProperties = properties;
    }

    @Override
    public int getCount() {
        return fileItems.size();
    }

    @Override
    public Object getItem(int i) {
        return getFileItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id names a different file once the list changes.
        return i;
    }

    public FileListItem getFileItem(int position)
    {
        return fileItems.get(position);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag; only a new row is inflated and
        // has its four views looked up.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_file_picker_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        final FileListItem item = fileItems.get(i);
        // Marked rows are found by location in MarkedItemList, not by the item's own marked flag.
        if (MarkedItemList.hasItem(item.getLocation())) {
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.marked_item_animation));
        } else {
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.unmarked_item_animation));
        }
        if (item.isDirectory()) {
            holder.typeImage.setImageResource(R.mipmap.ic_type_folder);
            // getColor(int, Theme) exists only from API 23; older releases fall back to the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.typeImage.setColorFilter(context.getResources()
                        .getColor(R.color.colorPrimary, context.getTheme()));
            } else {
                holder.typeImage.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            }
            // For this branch the box is hidden when dialogProperties.selection_type is 0. The file branch
            // hides it when the value is 1. INVISIBLE keeps the box's space, so the row layout
            // does not shift.
            if (dialogProperties.selection_type == 0) {
                holder.markBox.setVisibility(View.INVISIBLE);
            } else {
                holder.markBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.typeImage.setImageResource(R.mipmap.ic_type_file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.typeImage.setColorFilter(context.getResources()
                        .getColor(R.color.colorAccent, context.getTheme()));
            } else {
                holder.typeImage.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            }
            if (dialogProperties.selection_type == 1) {
                holder.markBox.setVisibility(View.INVISIBLE);
            } else {
                holder.markBox.setVisibility(View.VISIBLE);
            }
        }
        holder.typeImage.setContentDescription(item.getFilename());
        holder.fileName.setText(item.getFilename());
        // Both formats are built again on every bind and follow the device locale; "hh" with "aa"
        // gives a 12-hour time such as 02:30 PM.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        // Date(long) reads item.getTime() as milliseconds since the epoch.
        Date lastModified = new Date(item.getTime());
        // Only row 0 can be the parent entry, and only when its name starts with label_parent_dir;
        // that row shows a fixed label instead of a time.
        if (i == 0
                && item.getFilename().startsWith(context.getString(R.string.label_parent_dir))) {
            holder.fileType.setText(R.string.label_parent_directory);
        } else {
            holder.fileType.setText(context.getString(R.string.last_edit)
                    + dateFormat.format(lastModified) + ", " + timeFormat.format(lastModified));
        }
        // Hidden boxes keep their old checked state. A visible box on the parent row is hidden
        // here but still has its checked state synced below.
        if (holder.markBox.getVisibility() == View.VISIBLE) {
            if (i == 0
                    && item.getFilename().startsWith(context.getString(R.string.label_parent_dir))) {
                holder.markBox.setVisibility(View.INVISIBLE);
            }
            if (MarkedItemList.hasItem(item.getLocation())) {
                holder.markBox.setChecked(true);
            } else {
                holder.markBox.setChecked(false);
            }
        }
        // The listener is replaced on every bind, so a recycled row's box always acts on the item
        // now shown.
        holder.markBox.setOnCheckedChangedListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialCheckbox checkBox, boolean isChecked) {
                item.setMarked(isChecked);
                if (item.isMarked()) {
                    // With selection_mode 1 the item is added to the marked list; any other mode
                    // goes through addSingleFile instead.
                    if (dialogProperties.selection_mode == 1) {
                        MarkedItemList.addSelectedItem(item);
                    }else{
                        MarkedItemList.addSingleFile(item);
                    }
                } else {
                    MarkedItemList.removeSelectedItem(item.getLocation());
                }
                notifyItemChecked.notifyCheckBoxIsClicked();
            }
        });
        return view;
    }

    public void setNotifyItemChecked(NotifyItemChecked notifyItemChecked){
        this.notifyItemChecked = notifyItemChecked;
    }

    /**
     * Holds the four row views so each is looked up only once per inflated row.
     */
    private class ViewHolder {

        TextView fileName;
        TextView fileType;
        MaterialCheckbox markBox;
        ImageView typeImage;

        ViewHolder(View view){
            fileName = (TextView)view.findViewById(R.id.fname);
            fileType = (TextView)view.findViewById(R.id.ftype);
            typeImage = (ImageView)view.findViewById(R.id.image_type);
            markBox = (MaterialCheckbox)view.findViewById(R.id.file_mark);
        }
    }
}
