/*
 * Hosts one of several single-fragment pages, picked by the ToCommonNavigator.Model read from the
 * intent under Extra_KEY. onCreate sets the page title, builds the matching fragment and hands it
 * to showContentFragment. It then sets up an optional right-hand title button from the fragment's
 * page title. The chosen fragment is kept in a field so that activity results, permission results
 * and back presses can be routed to it.
 */
package com.belbelor.piano.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.payment.view.VipPayFragment;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.fragment.AboutFragment;
import com.belbelor.piano.view.fragment.AllCollectionFragment;
import com.belbelor.piano.view.fragment.FeedbackListFragment;
import com.belbelor.piano.view.fragment.LoginFragment;
import com.belbelor.piano.view.fragment.SettingsFragment;
import com.belbelor.piano.view.fragment.UserInfoFragment;

import lib.tan8.util.StringUtil;

/**
 * 打开其他页面：设置/用户信息/登录/会员/关于/收藏列表/反馈
 */
public class CommonActivity extends BaseActivity implements BaseLoadingView {
    @BindView(R.id.title)    ActivityTitle mTitle;
    ToCommonNavigator.Model model;
    BaseFragment fragment = null;

    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        model = (ToCommonNavigator.Model) getIntent().getSerializableExtra("Extra_KEY");

        // Without a model, no title or fragment is set up and the container stays empty.
        if (null == model) return;

        setTitle(model.title);
        if (model.equals(ToCommonNavigator.Model.Setting))
                fragment = SettingsFragment.newInstance();
        else if (model.equals(ToCommonNavigator.Model.UserInfo))  fragment = UserInfoFragment.newInstance();
        else if (model.equals(ToCommonNavigator.Model.Login))     fragment = LoginFragment.newInstance();
        else if (model.equals(ToCommonNavigator.Model.VIP_STATE)) {
            fragment = VipPayFragment.newInstance();
            // Only on the payment page is the title's back button routed to this activity's
            // onClick, which turns the tap into a back press.
            mTitle.setBackClickListener(this);
        }
        else if (model.equals(ToCommonNavigator.Model.ABOUT))    fragment = AboutFragment.newInstance();
        else if (model.equals(ToCommonNavigator.Model.AllCollection)) fragment = AllCollectionFragment.newInstance();
        else if (model.equals(ToCommonNavigator.Model.FeedBack)) fragment = FeedbackListFragment.newInstance();
        // If no model matched, fragment is still null here. The field takes whatever
        // showContentFragment returns, and initViews and the callbacks below use that value.
        fragment = showContentFragment(savedInstanceState, fragment);

        initViews();
    }

    @Override    protected void initViews() {super.initViews();
        if (null == fragment) return;
        String pageTitle = fragment.getPageTitle();
        // A non-empty page title becomes the text of the right button, with its icon hidden, and
        // tapping the button runs the fragment's retry listener.
        if (StringUtil.isNoNull(pageTitle)) {
            mViewHelper.show(R.id.right_button);
            mViewHelper.gone(R.id.tight_image);
            mViewHelper.show(R.id.right_text);
            mViewHelper.setText(R.id.right_text, pageTitle);
            mViewHelper.findViewById(R.id.right_button).setOnClickListener(fragment.getRetryClickListener());
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != fragment) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the fragment only while it reports isNeedRefresh; otherwise the
        // activity's own handling runs.
        if (null != fragment && fragment.isNeedRefresh()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override   public void onClick(View v) {
        super.onClick(v);
        onBackPressed();
    }

    @Override    public void onBackPressed() {
        // While the fragment reports isPreload, back presses are swallowed and the page stays
        // open.
        if (null == fragment || !fragment.isPreload()) {super.onBackPressed();}
    }
}
