/*
 * Binds a DetailInfoView's image, background image, info layout and collection grid from a source
 * view, and forwards grid item clicks to onCollectionGridClick with all four arguments. unbind
 * clears those fields and the item listener, and throws if called a second time.
 */
package com.belbelor.piano.view.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class DetailInfoView_ViewBinding implements Unbinder {
  private DetailInfoView target;

  private View collectionGridView;

  @UiThread
  public DetailInfoView_ViewBinding(final DetailInfoView target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mBackImageView'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.musician_info_layout, "field 'mInfoLayout'", ViewGroup.class);
    // The grid is found once and type-checked as a GridView by castView. It is also kept here so
    // that unbind can detach its listener after the target's field is cleared.
    view = Utils.findRequiredView(source, R.id.collection_grid, "field 'collectionGrid' and method 'onCollectionGridClick'");
    target.collectionGrid = Utils.castView(view, R.id.collection_grid, "field 'collectionGrid'", GridView.class);
    collectionGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCollectionGridClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mBackImageView = null;
    target.mInfoLayout = null;
    target.collectionGrid = null;

    ((AdapterView<?>) collectionGridView).setOnItemClickListener(null);
    collectionGridView = null;
  }
}
