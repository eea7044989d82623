/*
 * Builds, but does not show, a dialog from the common_delete_dialog layout in the custom_Dialog
 * style, so callers must call show() on the returned Dialog. Each non-null text replaces the
 * layout's default label. Each null listener is replaced by one that dismisses the dialog. A
 * listener the caller passes replaces that dismiss handler, so it must dismiss the dialog itself
 * if the dialog should close.
 */
package com.work.light.sale.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.work.light.sale.R;

public class DialogUtils {

    /**
     * objectName becomes the confirm button label, while the cancel button keeps whatever label
     * the layout defines.
     */
    public static Dialog showMsgDialog(Context context, String title, String objectName, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Declared final so the anonymous dismiss listeners below can capture it.
        final Dialog dialog = new Dialog(context, R.style.custom_Dialog);
        // Inflated with a null parent because setContentView attaches the view to the dialog
        // afterwards.
        View layout = inflater.inflate(R.layout.common_delete_dialog, null);
        TextView txtTitle = layout.findViewById(R.id.title);
        Button confirmBtn = layout.findViewById(R.id.confirm_btn);

        if(title != null){
            txtTitle.setText(title);
        }
        if(objectName != null){
            confirmBtn.setText(objectName);
        }
        if(confirm != null){
            // This lookup returns the same view as confirmBtn.
            layout.findViewById(R.id.confirm_btn).setOnClickListener(confirm);
        }else {
            layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if(cancel != null){
            layout.findViewById(R.id.cacel_btn).setOnClickListener(cancel);
        }else {
            layout.findViewById(R.id.cacel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Works like the other overload, except that confirmV and cancelV label the confirm and cancel
     * buttons separately. For example, passing null and "No" keeps the layout's confirm label and
     * shows No on the cancel button.
     */
    public static Dialog showMsgDialog(Context context, String title,String confirmV,String cancelV, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.custom_Dialog);
        View layout = inflater.inflate(R.layout.common_delete_dialog, null);
        TextView txtTitle = layout.findViewById(R.id.title);
        Button confirmBtn = layout.findViewById(R.id.confirm_btn);
        Button cancelBtn = layout.findViewById(R.id.cacel_btn);

        if(title != null){
            txtTitle.setText(title);
        }
        if(confirmV != null){
            confirmBtn.setText(confirmV);
        }
        if(cancelV != null){
            cancelBtn.setText(cancelV);
        }
        if(confirm != null){
            layout.findViewById(R.id.confirm_btn).setOnClickListener(confirm);
        }else {
            layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if(cancel != null){
            cancelBtn.setOnClickListener(cancel);
        }else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(layout);
        return dialog;
    }

}
