/*
 * Keeps goldTv showing BillData.getLightningCoinTotal() as text. setBillData registers the object
 * in observable slot 0, stores it, sets dirty bit 0x1, notifies property listeners and requests a
 * rebind. Later notifications from the BillData reach onFieldChange and set 0x1 for a whole-object
 * change or 0x2 for lightningCoinTotal. executeBindings takes and clears mDirtyFlags under
 * synchronized(this) and, if any of the three bits is set, rebuilds the string and writes it to
 * goldTv. invalidateAll sets 0x4, so a full refresh also runs when no data is set.
 */
package com.work.light.sale.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.work.light.sale.R;

public class ActivityMyGoldBindingImpl extends ActivityMyGoldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the two buttons are looked up by id; the constructor reads goldTv from bindings[1]
        // and the root from bindings[0].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.get_gold_btn, 2);
        sViewsWithIds.put(R.id.extend_time_btn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityMyGoldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, goldTv and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMyGoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // goldTv and the root carried tags used during mapping; clearing them frees the tags, and
        // setRootTag then stores this binding on the root.
        this.goldTv.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is outside the BillData bits but inside the 0x7 mask, so executeBindings
                // still refreshes the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.work.light.sale.BR.billData == variableId) {
            setBillData((com.work.light.sale.data.BillData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBillData(@Nullable com.work.light.sale.data.BillData BillData) {
        // Moves the slot-0 change listener from the previous BillData to this one; null leaves the
        // slot empty.
        updateRegistration(0, BillData);
        this.mBillData = BillData;
        synchronized(this) {
            // 0x1 alone is enough to pass the 0x7 checks in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // This notifies listeners on this binding itself.
        notifyPropertyChanged(com.work.light.sale.BR.billData);
        // Only schedules the work; goldTv is updated later, when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBillData((com.work.light.sale.data.BillData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBillData(com.work.light.sale.data.BillData BillData, int fieldId) {
        // A whole-object notification with BR._all sets 0x1.
        if (fieldId == com.work.light.sale.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.work.light.sale.BR.lightningCoinTotal) {
            // A notification naming lightningCoinTotal sets 0x2; any other property id returns
            // false and triggers no rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String billDataLightningCoinTotalGoldTvAndroidStringEd = null;
        int billDataLightningCoinTotal = 0;
        // Reads mBillData once, so both the null check and the getter use the same object even if
        // setBillData runs meanwhile.
        com.work.light.sale.data.BillData billData = mBillData;

        // All three bits lead to the same work. Example: with billData null the total stays 0 and
        // goldTv shows "0"; with a total of 25 it shows "25".
        if ((dirtyFlags & 0x7L) != 0) {



                if (billData != null) {
                    // read billData.lightningCoinTotal
                    billDataLightningCoinTotal = billData.getLightningCoinTotal();
                }


                // read String.valueOf(billData.lightningCoinTotal)
                billDataLightningCoinTotalGoldTvAndroidStringEd = java.lang.String.valueOf(billDataLightningCoinTotal);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goldTv, billDataLightningCoinTotalGoldTvAndroidStringEd);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): billData
        flag 1 (0x2L): billData.lightningCoinTotal
        flag 2 (0x4L): null
    flag mapping end*/
}
