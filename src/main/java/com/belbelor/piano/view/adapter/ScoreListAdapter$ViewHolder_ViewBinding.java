/*
 * Fills each field of a ScoreListAdapter.ViewHolder from the row view, using ButterKnife's
 * required-view lookups. The typed lookups also check that the view is a TextView or ImageView.
 * unbind drops only the holder reference; the holder's fields keep their views.
 */
package com.belbelor.piano.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class ScoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScoreListAdapter.ViewHolder target;

  @UiThread
  public ScoreListAdapter$ViewHolder_ViewBinding(ScoreListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author_text, "field 'author'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // more and openSheetButton need only be a View, so no type check is made for them.
    target.more = Utils.findRequiredView(source, R.id.more_button, "field 'more'");
    target.vipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag, "field 'vipFlag'", ImageView.class);
    target.openSheetButton = Utils.findRequiredView(source, R.id.open_sheet, "field 'openSheetButton'");
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
