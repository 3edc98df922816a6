/*
 * Binds the views of an order-pay screen into fields of BaseOrderPayActivity and wires click
 * handling, then undoes all of it in unbind. The constructor looks up each view by id under a root
 * view and assigns it to a target field. For six clickable views it also keeps a private reference
 * and installs a listener that forwards to target.onViewClicked. unbind must run at most once
 * after construction; it nulls every target field it set and detaches the six listeners.
 */
package gogo.wps.orderpay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gogo.wps.R;
import gogo.wps.widget.xlistview.XListView;

public class BaseOrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which also marks the bindings as cleared so a
   * second unbind is rejected.
   */
  private BaseOrderPayActivity target;

  /**
   * Private copies of the six clickable views, kept so unbind can still remove their listeners
   * after the target's own fields have been nulled.
   */
  private View llZfbView;
  private View llWxView;
  private View llWx1View;
  private View llZfb1View;
  private View llZfb2View;
  private View btnPayView;

  @UiThread
  public BaseOrderPayActivity_ViewBinding(BaseOrderPayActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout; the
    // content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Passing the root explicitly lets the same binding search any view hierarchy that contains
   * these ids.
   */
  @UiThread
  public BaseOrderPayActivity_ViewBinding(final BaseOrderPayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view between its lookup, its cast and its
    // listener setup.
    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.ivTitleSearch = Utils.findRequiredViewAsType(source, R.id.iv_title_search, "field 'ivTitleSearch'", ImageView.class);
    target.tvAddresslocation = Utils.findRequiredViewAsType(source, R.id.tv_addresslocation, "field 'tvAddresslocation'", TextView.class);
    target.ivTitleStore = Utils.findRequiredViewAsType(source, R.id.iv_title_store, "field 'ivTitleStore'", TextView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    target.etInputHeading = Utils.findRequiredViewAsType(source, R.id.et_input_heading, "field 'etInputHeading'", EditText.class);
    target.ivTitleSearchadress = Utils.findRequiredViewAsType(source, R.id.iv_title_searchadress, "field 'ivTitleSearchadress'", ImageView.class);
    target.llSearchEdit = Utils.findRequiredViewAsType(source, R.id.ll_search_edit, "field 'llSearchEdit'", LinearLayout.class);
    target.ivTitleMessage = Utils.findRequiredViewAsType(source, R.id.iv_title_message, "field 'ivTitleMessage'", TextView.class);
    target.tvTitleMessage = Utils.findRequiredViewAsType(source, R.id.tv_title_message, "field 'tvTitleMessage'", TextView.class);
    target.ivTitleShezhi = Utils.findRequiredViewAsType(source, R.id.iv_title_shezhi, "field 'ivTitleShezhi'", ImageView.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.listviewOrder = Utils.findRequiredViewAsType(source, R.id.listview_order, "field 'listviewOrder'", XListView.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
    target.weixin = Utils.findRequiredViewAsType(source, R.id.weixin, "field 'weixin'", CheckBox.class);
    // Clickable views are first found untyped, so the same View object can be cast for the field,
    // saved for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_zfb, "field 'llZfb' and method 'onViewClicked'");
    target.llZfb = Utils.castView(view, R.id.ll_zfb, "field 'llZfb'", RelativeLayout.class);
    llZfbView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before its posted
    // re-enable has run on the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, and it receives the clicked view so the
        // activity can tell them apart.
        target.onViewClicked(p0);
      }
    });
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
    target.aliPay = Utils.findRequiredViewAsType(source, R.id.aliPay, "field 'aliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", RelativeLayout.class);
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'ivIcon4'", ImageView.class);
    target.cbTianfu = Utils.findRequiredViewAsType(source, R.id.cb_tianfu, "field 'cbTianfu'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_wx1, "field 'llWx1' and method 'onViewClicked'");
    target.llWx1 = Utils.castView(view, R.id.ll_wx1, "field 'llWx1'", RelativeLayout.class);
    llWx1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'ivIcon3'", ImageView.class);
    target.cbYue = Utils.findRequiredViewAsType(source, R.id.cb_yue, "field 'cbYue'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_zfb1, "field 'llZfb1' and method 'onViewClicked'");
    target.llZfb1 = Utils.castView(view, R.id.ll_zfb1, "field 'llZfb1'", RelativeLayout.class);
    llZfb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon5 = Utils.findRequiredViewAsType(source, R.id.iv_icon5, "field 'ivIcon5'", ImageView.class);
    target.cbKuai = Utils.findRequiredViewAsType(source, R.id.cb_kuai, "field 'cbKuai'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_zfb2, "field 'llZfb2' and method 'onViewClicked'");
    target.llZfb2 = Utils.castView(view, R.id.ll_zfb2, "field 'llZfb2'", RelativeLayout.class);
    llZfb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // partition and lineOne are bound as plain View, so the lookup checks only that the view
    // exists, not its type.
    target.partition = Utils.findRequiredView(source, R.id.partition, "field 'partition'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    target.srcoll = Utils.findRequiredViewAsType(source, R.id.srcoll, "field 'srcoll'", ScrollView.class);
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    // The pay button follows the same find, cast, save and listen steps as the clickable rows and
    // reports to the same handler.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buttomLinear = Utils.findRequiredViewAsType(source, R.id.buttom_linear, "field 'buttomLinear'", LinearLayout.class);
    target.rlButton = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'rlButton'", RelativeLayout.class);
    target.ivPayPicture = Utils.findRequiredViewAsType(source, R.id.iv_pay_picture, "field 'ivPayPicture'", ImageView.class);
    target.tvXxx = Utils.findRequiredViewAsType(source, R.id.tv_xxx, "field 'tvXxx'", RelativeLayout.class);
    target.rlPayBg = Utils.findRequiredViewAsType(source, R.id.rl_pay_bg, "field 'rlPayBg'", RelativeLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so the fields and
   * listeners cleared here are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseOrderPayActivity target = this.target;
    // A second call, or a call after the target was cleared, fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields so the binding drops its hold on the activity,
    // and the local copy keeps access for the nulling below.
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no references to views that may
    // be detached.
    target.ivTitleSearch = null;
    target.tvAddresslocation = null;
    target.ivTitleStore = null;
    target.ivMap = null;
    target.etInputHeading = null;
    target.ivTitleSearchadress = null;
    target.llSearchEdit = null;
    target.ivTitleMessage = null;
    target.tvTitleMessage = null;
    target.ivTitleShezhi = null;
    target.relativeTitle = null;
    target.listviewOrder = null;
    target.ivIcon1 = null;
    target.weixin = null;
    target.llZfb = null;
    target.ivIcon2 = null;
    target.aliPay = null;
    target.llWx = null;
    target.ivIcon4 = null;
    target.cbTianfu = null;
    target.llWx1 = null;
    target.ivIcon3 = null;
    target.cbYue = null;
    target.llZfb1 = null;
    target.ivIcon5 = null;
    target.cbKuai = null;
    target.llZfb2 = null;
    target.partition = null;
    target.tvTime = null;
    target.llDetails = null;
    target.srcoll = null;
    target.lineOne = null;
    target.tvMoney = null;
    target.tvMinute = null;
    target.btnPay = null;
    target.buttomLinear = null;
    target.rlButton = null;
    target.ivPayPicture = null;
    target.tvXxx = null;
    target.rlPayBg = null;

    // Listeners are removed through the saved views because the target's matching fields are
    // already null; this drops the anonymous listeners, each of which holds the target.
    llZfbView.setOnClickListener(null);
    llZfbView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    llWx1View.setOnClickListener(null);
    llWx1View = null;
    llZfb1View.setOnClickListener(null);
    llZfb1View = null;
    llZfb2View.setOnClickListener(null);
    llZfb2View = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
