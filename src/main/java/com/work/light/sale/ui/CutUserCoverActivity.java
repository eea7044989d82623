/*
 * Shows the image file named by the "bundle.data" extra in a ClipImageLayout2 crop view held to
 * the "bundle.rate" width/height ratio. Tapping the title bar's right button crops it, compresses
 * the crop to a JPEG in the cache under a random "image_<uuid>.jpeg" name, and returns the cache
 * path and name as "cachePath" and "headPic" with RESULT_OK.
 */
package com.work.light.sale.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.work.light.sale.R;
import com.work.light.sale.customview.clipimage.ClipImageLayout2;
import com.work.light.sale.utils.FileSizeUtil;
import com.work.light.sale.utils.PicUtils;

public class CutUserCoverActivity extends BaseActivity {
    private ClipImageLayout2 mClipImageLayout;
    private Button rightBtn;
    Intent intent;
    // 固定宽高比
    float widthHeightRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_cut_cover);
        setTitleName("裁剪");
        mClipImageLayout = (ClipImageLayout2) findViewById(R.id.cut_picture);
        rightBtn = getRightTextButton();
        rightBtn.setText("裁剪");
        rightBtn.setOnClickListener(this);
        intent = getIntent();
        String imagePath = intent.getStringExtra("bundle.data");
        // Defaults to 2 when the caller sends no ratio.
        widthHeightRate = intent.getFloatExtra("bundle.rate", 2);
        // Without a path extra no bitmap or ratio is given to the crop view.
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            mClipImageLayout.setBitmap(bitmap);
            mClipImageLayout.setWidthHeightRate(widthHeightRate);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_button:
                Bitmap bitmap = mClipImageLayout.clip();
                String picName = "image_" + PicUtils.getUUID() + ".jpeg";
                String cachePath = FileSizeUtil.compressBitmapToCache(this, Bitmap.CompressFormat.JPEG, picName, bitmap);
                // The starting intent is reused as the result, so the caller's own extras come
                // back with the two new ones.
                Intent intent = getIntent();
                intent.putExtra("cachePath", cachePath);
                intent.putExtra("headPic", picName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
