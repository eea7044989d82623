/*
 * Eagerly created singleton with helpers for an Activity being torn down: it swaps the Activity's
 * content for the view_null layout and empties ViewGroups and Lists so they stop holding child
 * views and items.
 */
package com.work.light.sale.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.work.light.sale.R;

import java.util.List;

/**
 *
 *  初步达到 释放内存 防止内存泄露
 *
 *
 */
public class ActivityReleaseMemoryUtil {


    private final static ActivityReleaseMemoryUtil ourInstance = new ActivityReleaseMemoryUtil();
    public static ActivityReleaseMemoryUtil getInstance() {
            return ourInstance;
        }
    private ActivityReleaseMemoryUtil() {
    }


    /**
     * Inflating with a null parent and setting the result as content replaces the whole previous
     * view hierarchy, so the Activity no longer references it.
     */
    public void setContentViewNull(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_null,null);
        activity.setContentView(contentView);
    }





    public void clearViewGroups(ViewGroup ... viewGroups){
        // Null entries are skipped, so callers may pass fields that were never set.
        for(ViewGroup viewGroup:viewGroups){
            if(viewGroup != null){
                viewGroup.removeAllViews();
            }
        }
    }

    public void clearList(List ... lists){
        for(List list:lists){
            if(list != null){
                list.clear();
            }
        }
    }



}
