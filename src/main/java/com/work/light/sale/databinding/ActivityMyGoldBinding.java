/*
 * Typed binding for the activity_my_gold layout, exposing two buttons and a TextView as public
 * final fields plus a bindable BillData held in mBillData. Inflation goes through
 * ViewDataBinding.inflateInternal with R.layout.activity_my_gold, and bind attaches to views that
 * already hold that layout. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass passes the located views into the constructor
 * and implements setBillData.
 */
package com.work.light.sale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.work.light.sale.R;
import com.work.light.sale.data.BillData;

public abstract class ActivityMyGoldBinding extends ViewDataBinding {
  @NonNull
  public final Button extendTimeBtn;

  @NonNull
  public final Button getGoldBtn;

  @NonNull
  public final TextView goldTv;

  @Bindable
  protected BillData mBillData;

  /**
   * View parameters must arrive in this order, extendTimeBtn, getGoldBtn, goldTv; the two Buttons
   * share a type, so a swap would still compile.
   */
  protected ActivityMyGoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button extendTimeBtn, Button getGoldBtn, TextView goldTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extendTimeBtn = extendTimeBtn;
    this.getGoldBtn = getGoldBtn;
    this.goldTv = goldTv;
  }

  /**
   * Abstract; the subclass decides what else happens when the object is stored.
   */
  public abstract void setBillData(@Nullable BillData billData);

  @Nullable
  public BillData getBillData() {
    // Null until setBillData is called, or after it is called with null.
    return mBillData;
  }

  @NonNull
  public static ActivityMyGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has no effect and no parent layout parameters are applied.
    return ViewDataBinding.<ActivityMyGoldBinding>inflateInternal(inflater, R.layout.activity_my_gold, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyGoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyGoldBinding>inflateInternal(inflater, R.layout.activity_my_gold, null, false, component);
  }

  public static ActivityMyGoldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGoldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding found for view to belong to activity_my_gold.
    return (ActivityMyGoldBinding)bind(component, view, R.layout.activity_my_gold);
  }
}
