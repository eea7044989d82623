/*
 * Concrete binding for activity_my_code. The constructor maps the inflated views into an array by
 * id, passes them to the parent's fields, clears their mapping tags and calls invalidateAll to
 * request a first rebind. Its only state is the mDirtyFlags bitmask, always touched under
 * synchronized(this): 0x1 marks a whole-object change reported by the BillData in slot 0, and 0x2
 * is set by invalidateAll. setVariable routes the billData id to setBillData, onFieldChange routes
 * callbacks from slot 0, and executeBindings takes and clears the flags under the lock.
 */
package com.work.light.sale.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.work.light.sale.R;

public class ActivityMyCodeBindingImpl extends ActivityMyCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 is reserved for the root; each id maps to the array slot the constructor reads
        // back, e.g. R.id.head_iv goes to bindings[3], which becomes headIv.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.my_code_layout, 1);
        sViewsWithIds.put(R.id.user_info_rl, 2);
        sViewsWithIds.put(R.id.head_iv, 3);
        sViewsWithIds.put(R.id.user_name_tv, 4);
        sViewsWithIds.put(R.id.user_label, 5);
        sViewsWithIds.put(R.id.jishu_iv, 6);
        sViewsWithIds.put(R.id.kefu_iv, 7);
        sViewsWithIds.put(R.id.shop_iv, 8);
        sViewsWithIds.put(R.id.my_code_iv, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityMyCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the root at index 0 plus the nine mapped ids; sIncludes is null
        // because the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, slot 0, which onFieldChange treats as the BillData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's mapping tag is cleared, then setRootTag stores this binding on the root view
        // so a later bind on that view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so an earlier 0x1 is dropped; 0x2 alone still makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so callers can tell the variable does not belong to this
        // layout.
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
        this.mBillData = BillData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeBillData((com.work.light.sale.data.BillData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBillData(com.work.light.sale.data.BillData BillData, int fieldId) {
        // Only a whole-object notification with BR._all sets 0x1; any property-specific id returns
        // false.
        if (fieldId == com.work.light.sale.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked block means a bit set by another thread after this
        // point waits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): billData
        flag 1 (0x2L): null
    flag mapping end*/
}
