/*
 * Binds a fragment layout's counters and profile texts to a BillData and a UserData object, and
 * refreshes only the text views whose inputs changed. Setters and property-change callbacks OR
 * bits into the shared mDirtyFlags under a lock and request a rebind. executeBindings later
 * snapshots and clears those bits, reads the changed getters and writes the texts. Follow and coin
 * counts above 10000 are shown as whole ten-thousands followed by a string resource. Bit 0x100
 * marks a full refresh and is part of every mask, so invalidateAll updates all bound views.
 */
package com.work.light.sale.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.work.light.sale.BR;
import com.work.light.sale.R;
import com.work.light.sale.data.BillData;
import com.work.light.sale.data.UserData;

public class FragmentSlideBindingImpl extends FragmentSlideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts. sViewsWithIds maps the id-only views to binding slots 7 through 29,
        // while slots 0 to 6 hold the root and the tagged views that the constructor clears.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_view, 7);
        sViewsWithIds.put(R.id.headIcon, 8);
        sViewsWithIds.put(R.id.userInfo_layout, 9);
        sViewsWithIds.put(R.id.userType_jishu_iv, 10);
        sViewsWithIds.put(R.id.userType_kefu_iv, 11);
        sViewsWithIds.put(R.id.userType_vip_iv, 12);
        sViewsWithIds.put(R.id.userType_shanghu_iv, 13);
        sViewsWithIds.put(R.id.me_code_iv, 14);
        sViewsWithIds.put(R.id.follow_layout, 15);
        sViewsWithIds.put(R.id.fans_layout, 16);
        sViewsWithIds.put(R.id.gold_layout, 17);
        sViewsWithIds.put(R.id.binding_layout, 18);
        sViewsWithIds.put(R.id.to_binding_btn, 19);
        sViewsWithIds.put(R.id.to_login_layout, 20);
        sViewsWithIds.put(R.id.to_login_btn, 21);
        sViewsWithIds.put(R.id.my_scan_layout, 22);
        sViewsWithIds.put(R.id.my_main_layout, 23);
        sViewsWithIds.put(R.id.my_qun_layout, 24);
        sViewsWithIds.put(R.id.my_video_layout, 25);
        sViewsWithIds.put(R.id.my_spce_layout, 26);
        sViewsWithIds.put(R.id.shop_layout, 27);
        sViewsWithIds.put(R.id.agent_layout, 28);
        sViewsWithIds.put(R.id.setting_layout, 29);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public FragmentSlideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 30-slot array, one slot per view in the layout, and the private
        // constructor casts those slots into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentSlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for billData and slot 1 for
        // userData, matching the slots used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[28]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[16]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[17]
            , (ImageView) bindings[8]
            , (TextView) bindings[2]
            , (ImageView) bindings[14]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[25]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[27]
            , (Button) bindings[19]
            , (Button) bindings[21]
            , (RelativeLayout) bindings[20]
            , (View) bindings[7]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[13]
            , (ImageView) bindings[12]
            );
        // The binding tags on the bound views and root are cleared once they are mapped, and
        // setRootTag then associates this binding with root.
        this.durationTv.setTag(null);
        this.fansCountsTv.setTag(null);
        this.followCountsTv.setTag(null);
        this.goldCountsTv.setTag(null);
        this.labelTv.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTV.setTag(null);
        setRootTag(root);
        // Schedules the first full binding so all texts are filled even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing replaces any pending bits with the full-refresh bit
                // 0x100, which every mask in executeBindings contains.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x100 from invalidateAll, counts as pending until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not applied. A value of the wrong type for a known id fails in the cast.
        boolean variableSet = true;
        if (BR.billData == variableId) {
            setBillData((BillData) variable);
        }
        else if (BR.userData == variableId) {
            setUserData((UserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBillData(@Nullable BillData billData) {
        // Registering in slot 0 first routes later property changes of this object to
        // onFieldChange. Bit 0x1 then forces every billing-derived text to refresh, not just one
        // counter.
        updateRegistration(0, billData);
        this.mBillData = billData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.billData);
        super.requestRebind();
    }
    @Override
    public void setUserData(@Nullable UserData userData) {
        // Slot 1 tracks the user object, and bit 0x2 refreshes both the name and the remark.
        updateRegistration(1, userData);
        this.mUserData = userData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that the change affects this layout and a rebind is
        // needed. Unknown slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBillData((BillData) object, fieldId);
            case 1 :
                return onChangeUserData((UserData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBillData(BillData billData, int fieldId) {
        // BR._all means every property may have changed, so it sets the same bit as replacing the
        // whole object. Each named property sets its own bit, 0x4 through 0x20.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.followTotal) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.fansTotal) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.lightningCoinTotal) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.praiseTotal) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserData(UserData userData, int fieldId) {
        // The user object follows the same scheme: 0x2 for all, 0x40 for userName and 0x80 for
        // remark. Other properties return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.userName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.remark) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String fansTotalText = null;
        String praiseTotalText = null;
        String followTotalWanText = null;
        String followTotalText = null;
        String lightningCoinTotalWanText = null;
        String lightningCoinTotalText = null;
        String userDataUserName = null;
        String userDataRemark = null;
        BillData billData = mBillData;
        UserData userData = mUserData;
        int billDataFansTotal = 0;
        int billDataPraiseTotal = 0;
        int billDataLightningCoinTotal = 0;
        boolean lightningCoinTotalOver10000 = false;
        int billDataFollowTotal = 0;
        boolean followTotalOver10000 = false;

        // 0x13d is the union of 0x100, 0x1 and the four billing property bits. Each inner mask
        // adds one property bit to 0x101, for example 0x109 for fans.
        if ((dirtyFlags & 0x13dL) != 0) {
            if ((dirtyFlags & 0x109L) != 0) {
                // A null billData leaves the counter at 0, so the view shows 0.
                if (billData != null) {
                    billDataFansTotal = billData.getFansTotal();
                }
                fansTotalText = String.valueOf(billDataFansTotal);
            }

            if ((dirtyFlags & 0x111L) != 0) {
                if (billData != null) {
                    billDataLightningCoinTotal = billData.getLightningCoinTotal();
                }
                // The comparison is strict: 10000 stays as 10000, while 10001 switches to the
                // ten-thousand form. The outcome is recorded in local bits 0x800 or 0x1000, which
                // never reach mDirtyFlags.
                lightningCoinTotalOver10000 = (billDataLightningCoinTotal) > (10000);
                if (lightningCoinTotalOver10000) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            if ((dirtyFlags & 0x121L) != 0) {
                if (billData != null) {
                    billDataPraiseTotal = billData.getPraiseTotal();
                }
                praiseTotalText = String.valueOf(billDataPraiseTotal);
            }

            if ((dirtyFlags & 0x105L) != 0) {
                if (billData != null) {
                    billDataFollowTotal = billData.getFollowTotal();
                }
                // The follow count uses the same split, with 0x200 for the plain form and 0x400
                // for the ten-thousand form.
                followTotalOver10000 = (billDataFollowTotal) > (10000);
                if (followTotalOver10000) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x1c2L) != 0) {
            // A null userData leaves name and remark null, so both text views are set to null.
            if ((dirtyFlags & 0x142L) != 0 && userData != null) {
                userDataUserName = userData.getUserName();
            }
            if ((dirtyFlags & 0x182L) != 0 && userData != null) {
                userDataRemark = userData.getRemark();
            }
        }

        // counts above 10000 are shown in units of ten thousand
        if ((dirtyFlags & 0x400L) != 0) {
            // Integer division truncates: 25000 gives 2 followed by the more_w string, and 19999
            // gives 1.
            followTotalWanText = (billDataFollowTotal / 10000) + followCountsTv.getResources().getString(R.string.more_w);
        }

        if ((dirtyFlags & 0x1000L) != 0) {
            lightningCoinTotalWanText = (billDataLightningCoinTotal / 10000) + goldCountsTv.getResources().getString(R.string.more_w);
        }

        if ((dirtyFlags & 0x105L) != 0) {
            // String.valueOf is applied either to the prebuilt string or to the raw int, so for
            // 9500 the view shows 9500.
            followTotalText = String.valueOf(followTotalOver10000 ? followTotalWanText : billDataFollowTotal);
        }

        if ((dirtyFlags & 0x111L) != 0) {
            lightningCoinTotalText = String.valueOf(lightningCoinTotalOver10000 ? lightningCoinTotalWanText : billDataLightningCoinTotal);
        }

        // Each setText is guarded by the same mask as its computation, so a view is written only
        // when its value was recomputed in this pass.
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.fansCountsTv, fansTotalText);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.followCountsTv, followTotalText);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.goldCountsTv, lightningCoinTotalText);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.labelTv, userDataRemark);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            TextViewBindingAdapter.setText(this.nameTV, userDataUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
