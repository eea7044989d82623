// Stand-in for Android-PickerView 2.x OptionsPickerView (com.bigkoo.pickerview): a dialog with
// two wheels (first-level options and, linked to it, the second-level ones) and a confirm
// button that reports the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private boolean linkage;
    private boolean cyclic = true;
    private OnOptionsSelectListener listener;

    /**
     * This stub builds only the two wheels and a confirm button, while the library's picker also
     * has a cancel button and a title bar.
     */
    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(confirm);
        setContentView(root);

        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                fill(wheel2, items2.get(newVal), 0);
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            // This stub has no third wheel, so options3 is always 0.
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
        });
    }

    /** linkage 为 true 时第二列随第一列切换 */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        this.linkage = linkage;
        fill(wheel1, items1, 0);
        fill(wheel2, items2.get(0), 0);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1, int option2) {
        fill(wheel1, items1, option1);
        fill(wheel2, items2.get(linkage ? option1 : 0), option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fill(NumberPicker wheel, ArrayList<String> items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic);
    }
}
