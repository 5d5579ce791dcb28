/*
 * Shows the VIP products in a three-column grid, tracks the chosen product, and takes the user
 * through payment on whichever channel PayChannel reports. The order and user presenters are
 * attached before products load. showProducts fills the adapter. The pay button checks loggedIn
 * (set by onUserChecked) and then startPayment picks BrainTree, the channel dialog (PayPal,
 * AliPay, WeChat) or Google billing. Order callbacks open the provider's screen, and results come
 * back through onActivityResult by request code or through the on_vip_pay_success event. The
 * payChannel field is shared by these paths and is used both for routing and for statistics.
 */
package com.belbelor.piano.payment.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.expandablelayout.library.ExpandableLayout;
import com.braintreepayments.api.dropin.DropInRequest;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.Order;
import com.belbelor.piano.model.Product;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAliPayNavigator;
import com.belbelor.piano.navigator.ToWebViewNavigator;
import com.belbelor.piano.navigator.ToWxPayCodeNavigator;
import com.belbelor.piano.payment.data.PayChannel;
import com.belbelor.piano.payment.presenter.BrainTreePresenter;
import com.belbelor.piano.payment.presenter.GooglePayPresenter;
import com.belbelor.piano.payment.presenter.PayPalPresenter;
import com.belbelor.piano.payment.presenter.V2GeekPresenter;
import com.belbelor.piano.payment.presenter.VipOrderPresenter;
import com.belbelor.piano.payment.util.IabBroadcastReceiver;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.ChannelUtils;
import com.belbelor.piano.util.Statistics;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.adapter.VipProductAdapter;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.dialog.AlertDialogBuilder;
import com.belbelor.piano.view.custom.dialog.LoginAlertDialog;
import com.belbelor.piano.view.interfaces.UserInfoView;
import com.evtania.util.ListUtil;

import java.util.List;

import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.Subscriber;

/**
 * The fragment implements every presenter's view interface, so each presenter reports back into
 * this one object.
 */
public class VipPayFragment extends BaseFragment implements Animation.AnimationListener,
        IabBroadcastReceiver.IabBroadcastListener,
        BrainTreeView, GooglePayView, PayChannelDialog.OnPayChannelClickListener, PayPalView, V2GeekView,
VipOrderView, UserInfoView {
  @BindView(R.id.product_list_view)
  protected GridView mListView;

  /**
   * Holds the highlighted position; onPayButtonClick reads the product from here rather than
   * trusting the selectedProduct field.
   */
  protected VipProductAdapter productAdapter;

  /**
   * Stays null until showProducts receives a non-empty list, and onProductClick indexes into it.
   */
  private List<Product> products;

  @BindView(R.id.vip_right_expandable_view)
  ExpandableLayout mRightExpandableView;

  @BindView(R.id.vip_right_more_text)
  TextView mReadMoreText;

  @BindView(R.id.vip_power_scroll)
  ScrollView mScrollView;

  @BindView(R.id.default_loading)
  protected DefaultView mLoadingView;

  /**
   * Null until a product is picked; startPayment refuses to continue while it is null, and
   * getAuthToken and showOrderError read it.
   */
  private Product selectedProduct;

  /**
   * Always created in onActivityCreated, so onDestroy detaches it without a check.
   */
  private GooglePayPresenter googlePayPresenter;

  /**
   * Only created when PayChannel.isBrainTree() holds, and null otherwise.
   */
  private BrainTreePresenter brainTreePresenter;

  /**
   * Created together with payPalPresenter, and only on the PayPal branch in onActivityCreated.
   */
  private V2GeekPresenter v2GeekPresenter;

  private PayPalPresenter payPalPresenter;
  /**
   * Read once at construction; an empty value hides the page title, and the retry listener sends
   * it to the web view.
   */
  private String payExtra = SwitchManager.getCommonProLink();
  private UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
  private VipOrderPresenter vipOrderPresenter = new VipOrderPresenter();

  @Nullable @Override public Activity getActivity2() {
    return super.getActivity();
  }

  public static VipPayFragment newInstance() {
    return new VipPayFragment();
  }

  @Override public View getContentView() {
    return inflateLayout(R.layout.fragment_products_layout);
  }

  /**
   * The presenters are attached before loadProducts so that its results reach this fragment. The
   * exchange-rate row is shown only when StringUtil.isNoNull accepts the message.
   */
  @Override public void initData() {
    super.initData();
    vipOrderPresenter.attachView(this);
    userInfoPresenter.attachView(this);

    mLoadingView.setText1(R.string.request_product_list);
    mListView.setNumColumns(3);

    vipOrderPresenter.loadProducts();
    mRightExpandableView.setLayoutAnimationListener(this);

    String exchangeRateMsg = SwitchManager.getExchangeRateMsg();
    viewHelper.controlView(StringUtil.isNoNull(exchangeRateMsg) ? View.VISIBLE : View.GONE,
        R.id.exchange_rate_layout);
    viewHelper.setText(R.id.exchange_rate_msg, exchangeRateMsg);
  }

  /**
   * Creates the adapter and the payment presenters; the BrainTree and PayPal branches are
   * exclusive, and onDestroy repeats the same checks.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    userInfoPresenter.getSavedUserInfo();
    productAdapter = new VipProductAdapter(activity);
    mListView.setAdapter(productAdapter);

    googlePayPresenter = new GooglePayPresenter(activity);
    googlePayPresenter.attachView(this);
    googlePayPresenter.startSetup();

    if (PayChannel.isBrainTree()) {
      brainTreePresenter = new BrainTreePresenter();
      brainTreePresenter.attachView(this);
    } else if (PayChannel.isCurrentPayPal()) {
      payPalPresenter = new PayPalPresenter();
      v2GeekPresenter = new V2GeekPresenter();
      v2GeekPresenter.attachView(this);
      payPalPresenter.attachView(this);
      payPalPresenter.startPayPalService();
    }
  }

  /**
   * The grid position indexes the products list, which is the same list that showProducts handed
   * to the adapter.
   */
  @OnItemClick(R.id.product_list_view) protected void onProductClick(int i) {
    selectedProduct = products.get(i);
    productAdapter.setSelectedPosition(i);
  }

  /**
   * The layout background is transparent while the section is open, and open_more_drawable is
   * restored on hide. The label and arrow change later, in onAnimationEnd.
   */
  @OnClick({ R.id.vip_right_more_layout }) protected void onRightReadMoreClick(View view) {
    if (mRightExpandableView.isOpened()) {
      mRightExpandableView.hide();
      viewHelper.setBackground(R.id.vip_right_more_layout, R.drawable.open_more_drawable);
    } else {
      viewHelper.setBackground(R.id.vip_right_more_layout, android.R.color.transparent);
      mRightExpandableView.show();
    }
  }

  /**
   * Starts false and changes only in onUserChecked, which onLoginSuccess also calls.
   */
  private boolean loggedIn = false;

  /**
   * A user who is not logged in gets the login prompt from showEmptyProducts instead of payment.
   */
  @OnClick({ R.id.pay_button }) protected void onPayButtonClick(View view) {
    try {
      selectedProduct = productAdapter.getSelectedProduct();
      if (loggedIn) {
        startPayment();
      } else {
        showEmptyProducts();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Starts from PayChannel.getCurrent(). Only onGooglePayClicked, onPayPalClicked and
   * startBrainTreePayment overwrite it; AliPay and WeChat clicks leave it unchanged.
   */
  private PayChannel payChannel = PayChannel.getCurrent();

  /**
   * Any click routed here toggles the rights section, the same as tapping the read-more layout.
   */
  @Override public void onClick(View v) {
    onRightReadMoreClick(v);
  }

  /**
   * Each guard matches the condition under which that presenter was created, so only the
   * presenters that exist are detached.
   */
  @Override public void onDestroy() {
    googlePayPresenter.detachView();
    userInfoPresenter.detachView();
    vipOrderPresenter.detachView();
    if (PayChannel.isBrainTree()) {
      brainTreePresenter.detachView();
    }
    if (PayChannel.isCurrentPayPal()) {
      payPalPresenter.stopPayPalService();
      payPalPresenter.detachView();
      v2GeekPresenter.detachView();
    }
    super.onDestroy();
  }

  /**
   * Returning true opts in to event bus delivery, which the onLoginSuccess and onPaySuccess
   * subscribers depend on.
   */
  @Override protected boolean isEventBusEnabled() {
    return true;
  }

  /**
   * Hides the content and the pay button behind the loading view. The channel clicks call
   * super.showLoading instead and skip this.
   */
  @Override public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    viewHelper.gone(R.id.contentView);
    viewHelper.gone(R.id.pay_button);
  }

  @Override public void dismissLoading() {
    super.dismissLoading();
    viewHelper.show(R.id.contentView);
    viewHelper.show(R.id.pay_button);
    mLoadingView.setVisibility(View.GONE);
  }

  /**
   * Error code 8 gets the vip_has_open toast and closes the page with a slide animation; every
   * other code goes to the base handler.
   */
  @Override public void onError(int code, String errorMsg) {
    if (code == 8) {
      ToastUtil.show(R.string.vip_has_open);
      getActivity().finish();
      getActivity().overridePendingTransition(R.anim.move_left_in_activity,
          R.anim.move_right_out_activity);
    } else {
      super.onError(code, errorMsg);
    }
  }

  /**
   * A null or empty list swaps the content for no_product_view and leaves the products field as it
   * was.
   */
  @Override public void showProducts(List<Product> products) {
    if (ListUtil.isNullOrEmpty(products)) {
      viewHelper.gone(R.id.contentView);
      viewHelper.gone(R.id.pay_button);
      viewHelper.show(R.id.no_product_view);
    } else {
      this.products = products;
      productAdapter.setItems(products);
    }
  }

  // Hands the created order to the selected payment channel.
  @Override public void showOrderError(String reason) {
    // selectedProduct is non-null here because startPayment checks it first. PayPal goes to the
    // PayPal presenter. Any other channel goes to Google billing with request code 1567, which
    // onActivityResult routes back. An empty product id or reason only shows a toast.
    String productId = selectedProduct.getPid();
    if (StringUtil.isNoNull(productId) && StringUtil.isNoNull(reason)) {
      Statistics.addStatistic("PayOrderCreated", reason);
      if (PayChannel.isPayPal(payChannel)) {
        payPalPresenter.launchPayment(selectedProduct, reason);
      } else {
        googlePayPresenter.launchPurchase(productId, reason,
            1567);
      }
    } else {
      ToastUtil.show(activity, R.string.str_vip_pay_no_product);
    }
  }

  /**
   * Intentionally empty; only onUserChecked changes loggedIn.
   */
  @Override public void onUserRefreshed(UserInfo userInfo) {

  }

  /**
   * Used by the pay button as the login prompt shown to users who are not logged in.
   */
  @Override public void showEmptyProducts() {
    LoginAlertDialog.showLoginAlert(activity, R.string.buy_vip_after_login);
  }

  /**
   * Updates loggedIn first. Payment then resumes after 300 ms, but only while the fragment is
   * visible to the user.
   */
  @Subscriber(tag = "on_login_success") protected void onLoginSuccess(UserInfo userInfo) {
    onUserChecked(userInfo);
    if (getUserVisibleHint()) {
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          startPayment();
        }
      }, 300);
    }
  }

  /**
   * The statistic joins the channel and order, for example "PayPal=" followed by the order id.
   * After 5000 ms the page toasts success through HomeActivity.sActivity and closes.
   */
  @Subscriber(tag = "on_vip_pay_success") protected void onPaySuccess(
      final String orderId) {
    activity.showLoading(activity.getString(R.string.query_pay_result));
    Statistics.addStatistic("PaySuccess",
        payChannel.name() + "=" + orderId);
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        try {
          dismissLoading();
          ToastUtil.show(HomeActivity.sActivity, R.string.vip_pay_success);
          activity.finish();
          activity.overridePendingTransition(R.anim.move_right_in_activity,
              R.anim.move_left_out_activity);
        } catch (Exception e) {
        }
      }
    }, 5000);
  }

  /**
   * Each request code matches the one its flow was started with: 1567 in showOrderError and 1258
   * in showNonce. Other codes are dropped, and super is not called.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1567) {
      googlePayPresenter.onActivityResult2(requestCode, resultCode, data);
    } else if (requestCode == 1258) {
      brainTreePresenter.onActivityResult(requestCode, resultCode, data);
    } else if (requestCode == 45287) {
      payPalPresenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Returns the selected product id, or "" when nothing is selected.
   */
  @Override public String getAuthToken() {
    return selectedProduct == null ? "" : selectedProduct.getPid();
  }

  /**
   * Opens the AliPay screen with the returned url as its extra.
   */
  @Override public void onCheckOrderSuccess(String url, Order order) {
    Statistics.addStatistic("PayOrderCreated", order.getSid());
    new ToAliPayNavigator(activity).addExtra(url).setOrder(order).navigate();
  }

  /**
   * Opens the WeChat code screen with jsonData as its parameter.
   */
  @Override public void onCreateOrderSuccess(String jsonData, Order order) {
    Statistics.addStatistic("PayOrderCreated", order.getSid());
    new ToWxPayCodeNavigator(activity).setParam(jsonData)
        .setOrder(order)
        .navigate();
  }

  /**
   * BrainTree takes priority over PayPal; if neither applies, Google billing is used.
   */
  private void startPayment() {
    if (selectedProduct != null) {
      if (PayChannel.isBrainTree()) {
        startBrainTreePayment();
      } else if (PayChannel.isCurrentPayPal()) {
        showPayChannelDialog();
      } else {
        onGooglePayClicked();
      }
    } else {
      ToastUtil.show(activity, R.string.no_buy_product);
    }
  }

  /**
   * A null user counts as logged out.
   */
  @Override public void onUserChecked(UserInfo userInfo) {
    loggedIn = userInfo != null;
  }

  @Override public void onBroadcastReceived() {
    googlePayPresenter.queryInventory();
  }

  /**
   * The dialog's button sends a support email that carries this error text and the current
   * payChannel name.
   */
  @Override public void showPayError(final String s) {
    dismissLoading();
    Statistics.addStatistic("PayFailResult", s);
    AlertDialogBuilder.showAlert(activity, getString(R.string.pay_error), s,
        getStringRes(R.string.send_email_to_developer), new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
            sendPayErrorEmail(s, payChannel.name());
          }
        });
  }

  @Override public void onBillingReady() {
    googlePayPresenter.queryInventory();
  }

  /**
   * Records the cancel as "msg:PayUserCancel" and shows the cancel toast.
   */
  @Override public void showPayMessage(String msg) {
    try {
      Statistics.addStatistic("PayUserCancel", msg + ":PayUserCancel");
    } catch (Exception e) {
    }
    ToastUtil.show(activity, R.string.vip_pay_cancel);
  }

  /**
   * Records that the device does not support the service. The dialog's show_pay_problem button
   * runs the retry listener, which opens the help page.
   */
  @Override public void onPayFinished() {
    Statistics.addStatistic("PayFailDeviceNotSupport", "Service not support");
    new MaterialDialog.Builder(context).title(getString(R.string.alter_title))
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          }
        })
        .negativeText(R.string.show_pay_problem)
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            getRetryClickListener().onClick(null);
          }
        })
        .content(getStringRes(R.string.google_pay_unsupport))
        .show();
  }

  // Asks the user to confirm leaving the page without paying.
  @Override public boolean isPreload() {
    // The remote config value falls back to the local no_pay_prompt_text and is rendered as HTML.
    // The positive button only dismisses the dialog and keeps the user on the page; the negative
    // button closes the page.
    String abstract_value = PianoApplication.getConfig()
        .getStringConfigOrDefault("vip", "no_pay_prompt",
            getString(R.string.no_pay_prompt_text));
    new MaterialDialog.Builder(activity).title(R.string.prompt_text)
        .cancelable(false)
        .content(Html.fromHtml(abstract_value))
        .positiveText(R.string.no_pay_negative_text)
        .negativeColor(getResources().getColor(R.color.text_color_gary_lest))
        .negativeText(R.string.no_pay_positive_text)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
            activity.finish();
            Statistics.addStatistic("PayLeave",
                "PayLeave");
            activity.overridePendingTransition(R.anim.move_left_in_activity,
                R.anim.move_right_out_activity);
          }
        })
        .show();
    return true;
  }

  /**
   * Posted so the scroll runs after layout, when view.getTop() reflects the expanded content.
   */
  public void scrollToView(final View view) {
    mScrollView.post(new Runnable() {
      @Override public void run() {
        mScrollView.smoothScrollTo(0, view.getTop());
      }
    });
  }

  /**
   * Runs once the expand or collapse finishes, so isOpened() reports the final state.
   */
  @Override public void onAnimationEnd(Animation animation) {
    boolean isOpen = mRightExpandableView.isOpened();
    mReadMoreText.setText(isOpen ? R.string.vip_read_collapse : R.string.vip_read_more);

    Drawable drawable =
        getResources().getDrawable(isOpen ? R.drawable.double_arrow_up_icon
            : R.drawable.double_arrow_down_icon);
    // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
    // minimum size first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mReadMoreText.setCompoundDrawables(drawable, null, null, null);
    if (isOpen) {
      scrollToView(findView(R.id.vip_right_title_view));
    }
  }

  @Override public String getLogTag() {
    return "VipPayFragment";
  }

  /**
   * Returns this fragment, so inventory broadcasts reach onBroadcastReceived.
   */
  @Override public IabBroadcastReceiver.IabBroadcastListener getBroadcastListener() {
    return this;
  }

  @Override public void onAnimationRepeat(Animation animation) {

  }

  @Override public void onAnimationStart(Animation animation) {

  }

  /**
   * Uses the value as the Braintree client token and disables Google Pay on the Samsung channel.
   * The drop-in result returns with code 1258.
   */
  @Override public void showNonce(String nonce) {
    DropInRequest request = new DropInRequest()
        .clientToken(nonce);
    if (ChannelUtils.isSamsung()) {
      request.disableGooglePayment();
    }
    startActivityForResult(request.getIntent(getActivity()),
        1258);
  }

  /**
   * Sets payChannel before the request, so showOrderError later sends the order to Google billing.
   */
  @Override public void onGooglePayClicked() {
    payChannel = PayChannel.Google_In_APP_BILLING;
    try {
      Statistics.addStatistic("PayClick", payChannel.name());
    } catch (Exception e) {
    }
    setLoadingMsg(R.string.to_google_service);
    super.showLoading();
    vipOrderPresenter.requestPayString(selectedProduct.getPid(),
        PayChannel.Google_In_APP_BILLING);
  }

  /**
   * Sets payChannel to PayPal so showOrderError later sends the order to payPalPresenter.
   */
  @Override public void onPayPalClicked() {
    payChannel = PayChannel.PayPal;
    try {
      Statistics.addStatistic("PayClick", payChannel.name());
    } catch (Exception e) {
    }
    setLoadingMsg(R.string.to_paypal_service);
    super.showLoading();
    vipOrderPresenter.requestPayString(selectedProduct.getPid(), PayChannel.PayPal);
  }

  /**
   * Only the PayPal branch creates v2GeekPresenter and payPalPresenter, so this path uses
   * brainTreePresenter alone; showNonce later opens the drop-in with the token.
   */
  public void startBrainTreePayment() {
    payChannel = PayChannel.BrainTree;
    super.showLoading();
    brainTreePresenter.requestClientToken();
  }

  /**
   * This fragment is the dialog's listener, so the channel choice comes back through the
   * on...Clicked methods.
   */
  private void showPayChannelDialog() {
    new PayChannelDialog().setPayChannelListener(this).setActivity(activity).show();
  }

  /**
   * No help link means no page title.
   */
  @Override public String getPageTitle() {
    if (StringUtils.isEmpty(payExtra)) return null;
    return PianoApplication.getContext().getString(R.string.pay_problem);
  }

  /**
   * Sets the V2Geek channel before createOrder, so the order is created for AliPay.
   */
  @Override public void onAliPayClicked() {
    setLoadingMsg(R.string.to_ali_pay_service);
    super.showLoading();
    try {
      Statistics.addStatistic("PayClick",
          V2GeekPresenter.V2GeekPayChannel.AliPay.name());
    } catch (Exception e) {
    }
    v2GeekPresenter.setPayChannel(V2GeekPresenter.V2GeekPayChannel.AliPay);
    v2GeekPresenter.createOrder();
  }

  /**
   * Same flow as AliPay, with the WeChat channel.
   */
  @Override public void onWxPayClicked() {
    setLoadingMsg(R.string.to_wx_pay_service);
    super.showLoading();
    try {
      Statistics.addStatistic("PayClick",
          V2GeekPresenter.V2GeekPayChannel.WeChat.name());
    } catch (Exception e) {
    }
    v2GeekPresenter.setPayChannel(V2GeekPresenter.V2GeekPayChannel.WeChat);
    v2GeekPresenter.createOrder();
  }

  /**
   * Opens the help web page with payExtra and the showVipDialog marker.
   */
  @Override public View.OnClickListener getRetryClickListener() {
    return new View.OnClickListener() {
      @Override public void onClick(View v) {
        DataManager.ParamMap params =
            new DataManager.ParamMap().add("Extra_KEY", payExtra)
                .add("Extra_KEY2", "showVipDialog");
        new ToWebViewNavigator(activity).setParams(params).navigate();
      }
    };
  }

  /**
   * Any exception is caught, including ActivityNotFoundException when no app can handle the mailto
   * intent.
   */
  public void sendPayErrorEmail(String errorInfo, String channel) {
    try {
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setData(
          Uri.parse("mailto:" + getString(R.string.support_email_address))); // Only email apps handle this.
      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.pay_error_title));
      intent.putExtra(Intent.EXTRA_TEXT, String.format("There's a payment trouble here.\n" +
          "Desc:{User : [%s];\nPayChannel : [%s];\n Message : [%s]}.", PianoApplication.getInstances()
          .getUser_2()
          .getUid(), channel, errorInfo));
      activity.startActivity(intent);
    } catch (Exception e) {
    }
  }
}
