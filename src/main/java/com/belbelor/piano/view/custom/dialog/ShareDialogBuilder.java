/*
 * Bottom-sheet dialog with three share targets, each of which closes the sheet and hands ShareSDK
 * a parameter set with the app name, a shared text resource, the launcher icon and a link.
 * ButterKnife wires the click handlers in bindView, and they read the activity captured in
 * onActivityCreated, so they depend on that callback having run. The link comes from configuration
 * section app, key share_url, falling back to the shareUrl field.
 */
package com.belbelor.piano.view.custom.dialog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;

import lib.tan8.util.StringUtil;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ShareDialogBuilder extends BaseBottomDialog{

    private FragmentActivity activity;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_layout;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }



    /**
     * Serves only as the fallback when configuration has no share_url.
     */
    public String shareUrl = "http://app.mi.com/details?id=com.belbelor.piano&ref=searchScores";




    @Override
    public void bindView(View v) {
        ButterKnife.bind(this,v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is stored here rather than read on each click, so the handlers below must
        // not run before this callback.
        activity = getActivity();
    }

    /**
     * Only the QQ handler reads this, wrapped in nullToEmptyString so a null field becomes empty
     * text.
     */
    public String shareText; // 要分享的内容

    @OnClick(R.id.qq_share_layout)
    protected void onQQShareClick(){

        dismiss();
        QQ.ShareParams qq = new QQ.ShareParams();
        qq.setText(StringUtil.nullToEmptyString(shareText));
        // The launcher icon is decoded from resources afresh on each share.
        qq.setImageData(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher));
        qq.title = activity.getResources().getString(R.string.app_name);
        qq.text = StringUtil.nullToEmptyString(activity.getString(R.string.share_content));
        qq.titleUrl  = PianoApplication.getConfig().getStringConfigOrDefault("app","share_url",shareUrl);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.share(qq);

    }

    @OnClick(R.id.wx_share_layout)
    protected void onWXShareClick(){
        dismiss();
        // Both WeChat handlers fill Wechat.ShareParams the same way; the Moments handler differs
        // only in the platform name given to ShareSDK.
        Platform wechat = ShareSDK.getPlatform(activity,Wechat.NAME);

        Wechat.ShareParams p = new Wechat.ShareParams();
        p.title = activity.getResources().getString(R.string.app_name);
        p.text = StringUtil.nullToEmptyString(activity.getString(R.string.share_content));
        p.url = PianoApplication.getConfig().getStringConfigOrDefault("app","share_url",shareUrl);
        p.shareType = 4;
        p.imageData = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher);
        wechat.share(p);

    }

    @OnClick(R.id.wx_moment_share_layout)
    protected void onWXMomentShareClick(){
        dismiss();
        Platform wechat = ShareSDK.getPlatform(activity,WechatMoments.NAME);
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.title = activity.getResources().getString(R.string.app_name);
        shareParams.text = StringUtil.nullToEmptyString(activity.getString(R.string.share_content));
        shareParams.url = PianoApplication.getConfig().getStringConfigOrDefault("app","share_url",shareUrl);
        shareParams.shareType = 4;
        shareParams.imageData = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.ic_launcher);
        wechat.share(shareParams);
    }
}
