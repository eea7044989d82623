/*
 * Shows a user's name, rounded avatar and role badges. displayUserLabel passes the avatar to
 * displayCornerHead, which appends a resize-and-round query to the URL and loads it with a
 * placeholder.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;

public class HeadUtils {

    public static void displayCornerHead(Context context,final ImageView imageView, String avatar, int placeImg) {
        // The query asks for a 100 by 100 fill crop with a corner radius of 15. A null avatar
        // becomes the text null in front of the query.
        GlideUtils.loadImage(context,imageView,avatar+"?x-oss-process=image/resize,m_fill,h_100,w_100|image/rounded-corners,r_15", placeImg);
    }

    public static void displayCornerHead(Context context,final ImageView imageView, String avatar) {
        displayCornerHead(context,imageView,avatar, R.mipmap.default_head);
    }

    public static void displayUserLabel(Context context, AnonUserQO anonUserQO,
                                        TextView txtName, ImageView imageHead, ImageView engineerLabel, ImageView csLabel, ImageView shopLabel) {
        if(anonUserQO == null){
            return;
        }
        txtName.setText(anonUserQO.getUserName() == null ? "":anonUserQO.getUserName());
        HeadUtils.displayCornerHead(context, imageHead, anonUserQO.getAvatar());
        // Only the exact string 1 shows a badge. Null or any other value hides it with GONE, so
        // the badge takes no space.
        if("1".equals(anonUserQO.getEngineerFlag())){
            engineerLabel.setVisibility(View.VISIBLE);
        }else{
            engineerLabel.setVisibility(View.GONE);
        }
        if("1".equals(anonUserQO.getCsFlag())){
            csLabel.setVisibility(View.VISIBLE);
        }else{
            csLabel.setVisibility(View.GONE);
        }
        if("1".equals(anonUserQO.getShopFlag())){
            shopLabel.setVisibility(View.VISIBLE);
        }else{
            shopLabel.setVisibility(View.GONE);
        }
    }

}
