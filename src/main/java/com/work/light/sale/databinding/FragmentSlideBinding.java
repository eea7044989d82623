/*
 * Typed binding for the fragment_slide layout. It exposes twenty-nine views as public final fields
 * and holds two bindable variables, mBillData and mUserData. Each variable has a getter here and
 * an abstract setter for a subclass. The static inflate overloads pass R.layout.fragment_slide to
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that already holds that
 * layout. The forms without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.work.light.sale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.work.light.sale.data.UserData;

public abstract class FragmentSlideBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout agentLayout;

  @NonNull
  public final RelativeLayout bindingLayout;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView fansCountsTv;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final TextView followCountsTv;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final TextView goldCountsTv;

  @NonNull
  public final LinearLayout goldLayout;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final ImageView meCodeIv;

  @NonNull
  public final LinearLayout myMainLayout;

  @NonNull
  public final LinearLayout myQunLayout;

  @NonNull
  public final LinearLayout myScanLayout;

  @NonNull
  public final LinearLayout mySpceLayout;

  @NonNull
  public final LinearLayout myVideoLayout;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final LinearLayout shopLayout;

  @NonNull
  public final Button toBindingBtn;

  @NonNull
  public final Button toLoginBtn;

  @NonNull
  public final RelativeLayout toLoginLayout;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final ImageView userTypeJishuIv;

  @NonNull
  public final ImageView userTypeKefuIv;

  @NonNull
  public final ImageView userTypeShanghuIv;

  @NonNull
  public final ImageView userTypeVipIv;

  @Bindable
  protected BillData mBillData;

  @Bindable
  protected UserData mUserData;

  /**
   * The view parameters run in alphabetical order of field name. A subclass must pass them in
   * exactly this order: many share a type, such as the LinearLayouts and ImageViews, so a swapped
   * pair would still compile and bind the wrong view to a field. _localFieldCount is the number of
   * observable slots the base class tracks.
   */
  protected FragmentSlideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout agentLayout, RelativeLayout bindingLayout, TextView durationTv,
      TextView fansCountsTv, LinearLayout fansLayout, TextView followCountsTv,
      LinearLayout followLayout, TextView goldCountsTv, LinearLayout goldLayout,
      ImageView headIcon, TextView labelTv, ImageView meCodeIv, LinearLayout myMainLayout,
      LinearLayout myQunLayout, LinearLayout myScanLayout, LinearLayout mySpceLayout,
      LinearLayout myVideoLayout, TextView nameTV, LinearLayout settingLayout,
      LinearLayout shopLayout, Button toBindingBtn, Button toLoginBtn,
      RelativeLayout toLoginLayout, View topView, LinearLayout userInfoLayout,
      ImageView userTypeJishuIv, ImageView userTypeKefuIv, ImageView userTypeShanghuIv,
      ImageView userTypeVipIv) {
    // The base class must be set up first; each view is then stored in the final field of the same
    // name.
    super(_bindingComponent, _root, _localFieldCount);
    this.agentLayout = agentLayout;
    this.bindingLayout = bindingLayout;
    this.durationTv = durationTv;
    this.fansCountsTv = fansCountsTv;
    this.fansLayout = fansLayout;
    this.followCountsTv = followCountsTv;
    this.followLayout = followLayout;
    this.goldCountsTv = goldCountsTv;
    this.goldLayout = goldLayout;
    this.headIcon = headIcon;
    this.labelTv = labelTv;
    this.meCodeIv = meCodeIv;
    this.myMainLayout = myMainLayout;
    this.myQunLayout = myQunLayout;
    this.myScanLayout = myScanLayout;
    this.mySpceLayout = mySpceLayout;
    this.myVideoLayout = myVideoLayout;
    this.nameTV = nameTV;
    this.settingLayout = settingLayout;
    this.shopLayout = shopLayout;
    this.toBindingBtn = toBindingBtn;
    this.toLoginBtn = toLoginBtn;
    this.toLoginLayout = toLoginLayout;
    this.topView = topView;
    this.userInfoLayout = userInfoLayout;
    this.userTypeJishuIv = userTypeJishuIv;
    this.userTypeKefuIv = userTypeKefuIv;
    this.userTypeShanghuIv = userTypeShanghuIv;
    this.userTypeVipIv = userTypeVipIv;
  }

  /**
   * Abstract; the subclass decides whether storing the object registers a listener or schedules a
   * rebind.
   */
  public abstract void setBillData(@Nullable BillData billData);

  @Nullable
  public BillData getBillData() {
    // Returns the last BillData stored by setBillData, or null if none has been stored.
    return mBillData;
  }

  /**
   * Abstract for the same reason as setBillData; the two variables are set independently, in any
   * order.
   */
  public abstract void setUserData(@Nullable UserData userData);

  @Nullable
  public UserData getUserData() {
    // Returns the last UserData stored by setUserData, or null if none has been stored.
    return mUserData;
  }

  @NonNull
  public static FragmentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentSlideBinding>inflateInternal(inflater, R.layout.fragment_slide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<FragmentSlideBinding>inflateInternal(inflater, R.layout.fragment_slide, null, false, component);
  }

  public static FragmentSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding found for view to belong to fragment_slide.
    return (FragmentSlideBinding)bind(component, view, R.layout.fragment_slide);
  }
}
