/*
 * Declares the typed binding for the activity_my_code layout. Public final fields hold views found
 * in the inflated hierarchy, and one bindable BillData is kept in mBillData for a subclass to set.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_my_code,
 * and the bind overloads attach to a view that already holds that layout. The forms without a
 * component argument pass DataBindingUtil.getDefaultComponent(). A concrete subclass locates the
 * views, hands them to the constructor and implements setBillData.
 */
package com.work.light.sale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.work.light.sale.R;
import com.work.light.sale.data.BillData;

public abstract class ActivityMyCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headIv;

  @NonNull
  public final ImageView jishuIv;

  @NonNull
  public final ImageView kefuIv;

  @NonNull
  public final ImageView myCodeIv;

  @NonNull
  public final LinearLayout myCodeLayout;

  @NonNull
  public final ImageView shopIv;

  @NonNull
  public final RelativeLayout userInfoRl;

  @NonNull
  public final TextView userLabel;

  @NonNull
  public final TextView userNameTv;

  @Bindable
  protected BillData mBillData;

  /**
   * Takes views the subclass has already located; _localFieldCount tells the base class how many
   * observable slots to track for change callbacks.
   */
  protected ActivityMyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headIv, ImageView jishuIv, ImageView kefuIv, ImageView myCodeIv,
      LinearLayout myCodeLayout, ImageView shopIv, RelativeLayout userInfoRl, TextView userLabel,
      TextView userNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headIv = headIv;
    this.jishuIv = jishuIv;
    this.kefuIv = kefuIv;
    this.myCodeIv = myCodeIv;
    this.myCodeLayout = myCodeLayout;
    this.shopIv = shopIv;
    this.userInfoRl = userInfoRl;
    this.userLabel = userLabel;
    this.userNameTv = userNameTv;
  }

  /**
   * Abstract, so the subclass decides whether storing the object also registers a listener or
   * schedules a rebind.
   */
  public abstract void setBillData(@Nullable BillData billData);

  @Nullable
  public BillData getBillData() {
    // Returns whatever setBillData last stored, or null before any call.
    return mBillData;
  }

  @NonNull
  public static ActivityMyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the new hierarchy
    // is added to root.
    return ViewDataBinding.<ActivityMyCodeBinding>inflateInternal(inflater, R.layout.activity_my_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the returned root gets no layout parameters from a parent and
    // is attached nowhere.
    return ViewDataBinding.<ActivityMyCodeBinding>inflateInternal(inflater, R.layout.activity_my_code, null, false, component);
  }

  public static ActivityMyCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding found for view to belong to activity_my_code.
    return (ActivityMyCodeBinding)bind(component, view, R.layout.activity_my_code);
  }
}
