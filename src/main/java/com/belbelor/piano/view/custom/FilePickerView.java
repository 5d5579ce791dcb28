package com.belbelor.piano.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.angads25.filepicker.controller.NotifyItemChecked;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.github.angads25.filepicker.utils.ExtensionFilter;
import com.github.angads25.filepicker.utils.Utility;
import com.belbelor.piano.R;
import com.belbelor.piano.view.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

import lib.tan8.util.ToastUtil;

/**
 * The file picker as a list inside a page: it starts in the properties' offset folder, a tap on a
 * folder opens it (the first row goes up, except at the root) and the row's box marks it. The
 * marks are kept in the library's MarkedItemList.
 */
public class FilePickerView extends ListView implements AdapterView.OnItemClickListener, NotifyItemChecked {

    private final ArrayList<FileListItem> items = new ArrayList<>();
    private DialogProperties properties;
    private ExtensionFilter filter;
    private FileListAdapter adapter;

    public FilePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setProperties(DialogProperties properties) {
        this.properties = properties;
        filter = new ExtensionFilter(properties);
        adapter = new FileListAdapter(items, getContext(), properties);
        adapter.setNotifyItemChecked(this);
        setAdapter(adapter);
    }

    /**
     * Lists the offset folder when it lies inside the root, else the root (the error folder when
     * the root isn't there).
     */
    public void show() {
        File offset = properties.offset;
        boolean inRoot = offset.getAbsolutePath().startsWith(properties.root.getAbsolutePath());
        File dir = offset.isDirectory() && inRoot ? offset : properties.root;
        showDir(dir.isDirectory() ? dir : properties.error_dir);
    }

    private void showDir(File dir) {
        items.clear();
        if (!dir.getAbsolutePath().equals(properties.root.getAbsolutePath()) && dir.getParentFile() != null) {
            FileListItem parent = new FileListItem();
            parent.setFilename(getContext().getString(R.string.label_parent_dir));
            parent.setDirectory(true);
            parent.setLocation(dir.getParentFile().getAbsolutePath());
            parent.setTime(dir.lastModified());
            items.add(parent);
        }
        Utility.prepareFileListEntries(items, dir, filter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileListItem item = items.get(position);
        if (!item.isDirectory()) {
            return;
        }
        File dir = new File(item.getLocation());
        if (dir.canRead()) {
            showDir(dir);
        } else {
            ToastUtil.show(getContext().getString(R.string.error_dir_access));
        }
    }

    @Override
    public void notifyCheckBoxIsClicked() {
        // A single selection replaces the mark, so the other rows' boxes are redrawn.
        adapter.notifyDataSetChanged();
    }

    public void release() {
        MarkedItemList.clearSelectionList();
        items.clear();
    }
}
