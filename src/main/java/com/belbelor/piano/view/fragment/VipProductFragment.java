/*
 * Lists VIP products in a three-column grid and starts payment for the chosen one.
 * onActivityCreated asks for the saved user, whose answer onUserChecked turns into isLoggedIn, and
 * loads products into showProducts. The pay button pays when logged in and otherwise shows a login
 * prompt, and an "on_login_success" event updates the login state and pays if the fragment is
 * visible. startPay requests a prepay order whose id arrives in showOrderError, which launches
 * VipPayNewActivity, and "on_vip_pay_success" waits 2.5 s, finishes the activity and posts
 * "check_bind_phone".
 */
package com.belbelor.piano.view.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Product;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToWebViewNavigator;
import com.belbelor.piano.payment.presenter.VipOrderPresenter;
import com.belbelor.piano.payment.view.VipOrderView;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.view.activity.VipPayNewActivity;
import com.belbelor.piano.view.adapter.VipAdPageAdapter;
import com.belbelor.piano.view.adapter.VipProductAdapter;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.NoTouchViewPager;
import com.belbelor.piano.view.custom.dialog.LoginAlertDialog;
import com.belbelor.piano.view.interfaces.UserInfoView;

import java.util.List;

import lib.tan8.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会员商品列表
 */
public class VipProductFragment extends BaseFragment implements VipOrderView, UserInfoView {
    @BindView(R.id.product_list_view)
    protected GridView mListView;
    @BindView(R.id.default_loading)
    protected DefaultView mLoadingView;
    @BindView(R.id.common_problem)
    TextView mProblemView;
    @BindView(R.id.vip_protocol)
    View mProtocolView;
    @BindView(R.id.vpAd2)
    NoTouchViewPager mAlterPager;
    /**
     * Set by showProducts; onProductClick indexes into it by grid position.
     */
    private List<Product> products;
    protected VipProductAdapter productAdapter;
    /**
     * Set from a grid tap or from the adapter on pay; startPay does nothing while it is null, and
     * showOrderError reads its name and price.
     */
    private Product selectedProduct;
    /**
     * Both links are read from config once, when the fragment is built; an empty link hides its
     * entry in initData.
     */
    private String commonProLink = PianoApplication.getConfig().getStringConfig("vip", "common_pro_link");
    private String serviceProLink = PianoApplication.getConfig().getStringConfig("vip", "service_pro_link");

    private VipOrderPresenter vipOrderPresenter = new VipOrderPresenter();
    private UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    /**
     * Stays false until onUserChecked gets a non-null user, and gates startPay.
     */
    private boolean isLoggedIn = false;

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_products_layout);
    }

    /**
     * Both help views send clicks to onClick, which opens the matching link; the underline and
     * anti-alias flags style the problem link.
     */
    @Override
    public void initData() {
        super.initData();
        // 初始化
        vipOrderPresenter.attachView(this);
        userInfoPresenter.attachView(this);

        mLoadingView.setText1(R.string.request_product_list);
        mListView.setNumColumns(3);
        mProblemView.setOnClickListener(this);
        mProtocolView.setOnClickListener(this);
        mProblemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mProblemView.getPaint().setAntiAlias(true);

        // 链接为空时隐藏入口
        if (StringUtils.isEmpty(commonProLink)) {
            mProblemView.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(serviceProLink)) {
            mProtocolView.setVisibility(View.GONE);
        }
    }

    /**
     * The grid adapter is set here, after the product request has started, and the ad pager
     * scrolls automatically and keeps scrolling while touched.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载数据
        userInfoPresenter.getSavedUserInfo();
        vipOrderPresenter.loadProducts();
        productAdapter = new VipProductAdapter(activity);
        mListView.setAdapter(productAdapter);
        mAlterPager.setAdapter(new VipAdPageAdapter(activity));
        mAlterPager.setStopWhenTouch(false);
        mAlterPager.startAutoScroll();
    }

    /**
     * The grid position picks the product from the list and tells the adapter which cell to
     * highlight.
     */
    @OnItemClick(R.id.product_list_view)
    protected void onProductClick(int index) {
        selectedProduct = products.get(index);
        productAdapter.setSelectedPosition(index);
    }

    @OnClick(R.id.pay_button)
    protected void onPayButtonClick(View button) {
        try {
            // The selection is read from the adapter on each press instead of trusting the last
            // grid tap, and any exception in this block is swallowed.
            selectedProduct = productAdapter.getSelectedProduct();
            if (isLoggedIn) {
                startPay();
            } else {
                // When no user is known, this shows the login alert instead of paying.
                showEmptyProducts();
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The clicked view's id picks the link, which is handed to the web view screen under the
        // "Extra_KEY" parameter.
        String webUrl = "";
        if (view.getId() == R.id.common_problem) {
            webUrl = commonProLink;
        } else if (view.getId() == R.id.vip_protocol) {
            webUrl = serviceProLink;
        }
        DataManager.ParamMap params = new DataManager.ParamMap()
                .add("Extra_KEY", webUrl);
        new ToWebViewNavigator(activity)
                .setParams(params)
                .navigate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vipOrderPresenter.detachView();
        userInfoPresenter.detachView();
    }

    /**
     * Loading hides the content and pay button; dismissLoading restores them, while startPay uses
     * the base showLoading, which does not hide them.
     */
    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        viewHelper.gone(R.id.contentView);
        viewHelper.gone(R.id.pay_button);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        viewHelper.show(R.id.contentView);
        viewHelper.show(R.id.pay_button);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProducts(List<Product> products) {
        this.products = products;
        productAdapter.setItems(products);
    }

    @Override
    public void showOrderError(String prepayId) {
        // Despite its name, this is where the prepay id arrives: it starts VipPayNewActivity with
        // the id, the product's desc2 as name and its price as text, using request code 15.
        final Intent intent = new Intent();
        intent.setClass(activity, VipPayNewActivity.class);

        intent.putExtra("mustpay_appid", "YOUR_MUSTPAY_APP_ID");
        intent.putExtra("mustpay_prepayid", prepayId);
        intent.putExtra("goods_name", selectedProduct.getDesc2());
        intent.putExtra("goods_money", String.valueOf(selectedProduct.getPrice()));

        activity.startActivityForResult(intent, 15);
        activity.overridePendingTransition(R.anim.search_bottom_fade_in, R.anim.search_top_fade_out);
    }

    @Override
    public void showEmptyProducts() {
        // Used as the logged-out path of the pay button: it prompts the user to log in before
        // buying.
        LoginAlertDialog.showLoginAlert(activity , R.string.buy_vip_after_login);
    }

    @Subscriber(tag = "on_login_success")
    protected void onLoginSuccess(UserInfo userInfo) {
        // The login state is updated first, so payment only starts right away when the fragment is
        // visible to the user.
        onUserChecked(userInfo);
        if (getUserVisibleHint()) {
            startPay();
        }
    }

    @Subscriber(tag = "on_vip_pay_success")
    protected void onPaySuccess(final String prepayId) {
        // The loading message stays for 2500 ms; then the activity is closed and the prepayId is
        // posted under "check_bind_phone".
        setLoadingMsg(R.string.query_pay_result);
        super.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(R.string.vip_pay_success);
                activity.finish();
                EventBus.getDefault().post(prepayId, "check_bind_phone");
            }
        }, 2500);
    }

    private void startPay() {
        // Does nothing until a product is selected; otherwise it shows the paying message and
        // requests a prepay order for the product's pid.
        if (selectedProduct != null) {
            setLoadingMsg(R.string.paying);
            super.showLoading();
            vipOrderPresenter.createPrepayOrder(selectedProduct.getPid());
        }
    }

    /**
     * 更新登录态
     *
     * @param userInfo
     */
    @Override
    public void onUserChecked(UserInfo userInfo) {
        // Any non-null user counts as logged in; a null user resets the flag to false.
        isLoggedIn = userInfo != null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts into EventBus for the login and pay-success subscribers.
        return true;
    }

    @Override
    public void onUserRefreshed(UserInfo userInfo) {
    }
}
