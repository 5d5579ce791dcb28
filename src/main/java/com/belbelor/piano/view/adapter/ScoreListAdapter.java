/*
 * Shows Score rows and handles their taps. getView fills each row, loads its image through UILUtil
 * and stores the position as the tag of the open-sheet and more buttons. Both buttons share this
 * adapter as their click listener: onClick reads the tag back to find the score. The more button
 * opens an action dialog, and a long press on a list row opens the same dialog. The open-sheet
 * button starts a download whose dialog runs OpenSheetAction afterwards.
 */
package com.belbelor.piano.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.view.custom.action.OpenSheetAction;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.belbelor.piano.view.custom.dialog.DownloadDialogBuilder;

import lib.tan8.util.UILUtil;

public class ScoreListAdapter extends BaseListAdapter<Score> implements View.OnClickListener,AdapterView.OnItemLongClickListener {
    private PermissionManager permissionManager;

    /**
     * context must be an Activity, since both PermissionManager here and the download steps in
     * onClick cast it.
     */
    public ScoreListAdapter(Context context) {
        super(context);
        permissionManager = new PermissionManager((Activity) context);
    }

    /**
     * Shows a placeholder while loading and a default icon for an empty URI or a failed load, and
     * caches in memory and on disk. Power-of-two downsampling with RGB_565, at 2 bytes per pixel
     * instead of 4, keeps row bitmaps small.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.music_default).showImageForEmptyUri(R.drawable.music_default_icon).showImageOnFail(R.drawable.music_default_icon).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

    public class ViewHolder {

        @BindView(R.id.title_text) public TextView title;
        @BindView(R.id.author_text) public TextView author;
        @BindView(R.id.image) public ImageView image;
        @BindView(R.id.more_button) public View more;
        @BindView(R.id.vip_flag) public ImageView vipFlag;
        @BindView(R.id.open_sheet) public View openSheetButton;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.layout_score_list_item, null);
        }
        // A freshly inflated view has no tag yet, so the holder is made and stored here once per
        // view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Score score = items.get(position);
        holder.title.setText(score.title == null ? "" : score.title.trim());
        holder.author.setText(score.getAuthor() == null ? "" : score.getAuthor().trim());
        UILUtil.setImage(holder.image, score.getImage(), imageOptions);
        // The flag shows only for a paid score when the user lacks full access; paid scores get
        // the flag image set either way.
        holder.vipFlag.setVisibility(!score.getIsFree() && !permissionManager.hasFullAccess() ? View.VISIBLE : View.GONE);
        if (!score.getIsFree() && holder.vipFlag != null) {
            holder.vipFlag.setImageResource(R.drawable.vip_score_flag);
        }

        // The position travels in the tag because one listener serves every row.
        holder.openSheetButton.setTag(position);
        holder.openSheetButton.setOnClickListener(this);
        
        holder.more.setTag(position);
        holder.more.setOnClickListener(this);
        return convertView;
    }


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int position1 = position;
		// The list's own item at the position: a header row before the scores holds none.
		Object item = parent.getItemAtPosition(position1);
		// Only actual Score items open the dialog; any other row is ignored but the press is still
		// consumed.
		if (item instanceof Score) {
			showActionDialog((Score) item);
		}
		// Consumed, so the press doesn't go on as a tap.
		return true;
	}


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_button) {
            // Reads back the position set in getView and looks it up in this adapter's items, not
            // in the list.
            int position = (Integer) v.getTag();
            showActionDialog(items.get(position));

        } else if (v.getId() == R.id.open_sheet) {
            int position = (Integer) v.getTag();
            Score score = items.get(position);
            DownloadTask task = new DownloadTask((Activity)context,score.getyId(),false);
            OpenSheetAction action = new OpenSheetAction((Activity)context,score.getTitle(),score.isFree);
            task.start(new DownloadDialogBuilder(context).setDownloadTask(task).setAfterAction(action).build());
        }
    }

    
    /**
     * Keeps only the latest builder; each call replaces it with a fresh one.
     */
    private ActionDialogBuilderPlus actionDialog;
    private void showActionDialog(Score score){
    	actionDialog = new ActionDialogBuilderPlus();
    	actionDialog.setContext(context).setScore(score).show();
    }
}
