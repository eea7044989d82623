/*
 * Shows the signed-in user's profile header and a QR code carrying a link with this user's id, and
 * lets the user save the code panel as an image. onCreate binds the layout, fills the header from
 * values stored in SharedPreferencesUtils, then builds a URL with the package name, a "user" path
 * and the user id and passes it to createQRImage. That method encodes the URL into an 800x800
 * matrix, paints black and white pixels and draws the scaled launcher icon in the centre. A long
 * press opens a bottom dialog whose save button renders binding.myCodeLayout to a bitmap, and
 * saveOrShareBitmap writes it as a JPEG on a background thread and reports the path.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.databinding.ObservableField;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.work.light.sale.R;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.BillData;
import com.work.light.sale.databinding.ActivityMyCodeBinding;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.UserInfoHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 我的二维码
 */

public class MyCodeActivity extends BaseActivity implements UserInfoHelper.IUserInfoListener {

    public ObservableField<String> content = new ObservableField<>();
    private BillData billData = new BillData();
    private ActivityMyCodeBinding binding;


    /**
     * Pixel size of the QR bitmap; the encoder receives this size directly, and the centred logo's
     * position is derived from it.
     */
    private int QR_WIDTH = 800, QR_HEIGHT = 800;
    private Bitmap mBitmap;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMyCodeBinding.inflate(getLayoutInflater());
        binding.setBillData(billData);

        setContentLayoutAll(binding.getRoot());
        setTitleName(getResources().getString(R.string.my_qr_code));


        init();
        initManager();
        reqData();

        // The builder URL-encodes the query values; "#opened" is appended to the finished string,
        // so it ends up as the fragment after the query.
        Uri.Builder builder = Uri.parse("https://a.app.qq.com/o/simple.jsp").buildUpon();
        builder.appendQueryParameter("pkgname", "com.work.light.sale");
        builder.appendQueryParameter("path", "user");
        builder.appendQueryParameter("value", SharedPreferencesUtils.getUserID(this)+"");
        createQRImage(builder.toString()+"#opened");

    }

    private void init() {
        // Returning false leaves the long press unconsumed after the dialog is shown.
        binding.myCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                return false;
            }
        });

        binding.userLabel.setText(SharedPreferencesUtils.getUserLabel(this));

        // The header is filled from values stored locally, so no request is needed before it
        // shows.
        AnonUserQO anonUserQO = new AnonUserQO();
        anonUserQO.setAvatar(SharedPreferencesUtils.getUserAvatar(this));
        anonUserQO.setUserName(SharedPreferencesUtils.getUserName(this));
        anonUserQO.setUserId(SharedPreferencesUtils.getUserID(this));
        anonUserQO.setEngineerFlag(SharedPreferencesUtils.getJiShuFlag(this));
        anonUserQO.setCsFlag(SharedPreferencesUtils.getKeFuFlag(this));
        anonUserQO.setShopFlag(SharedPreferencesUtils.getShopFlag(this));
        HeadUtils.displayUserLabel(this, anonUserQO, binding.userNameTv, binding.headIv, binding.jishuIv, binding.kefuIv, binding.shopIv);

    }

    private void initManager() {

    }

    private void reqData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UserInfoHelper.getInstance().removeUserHelperListener(this);
    }


    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {

            }
        }


    };

    public void MyCodeClick(View view) {
        noDoubleClickListener.onClick(view);
    }

    @Override
    public void refresh() {
        reqData();

    }


    public void createQRImage(String url) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The hint sets the character set used to turn the URL text into QR data.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hst);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Row-major fill: pixel (x, y) lands at y * QR_WIDTH + x, so (3, 2) goes to 2 * 800 +
            // 3 = 1603; set modules become opaque black, the rest opaque white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // The stride is QR_WIDTH because each run of 800 entries in pixels is exactly one
            // bitmap row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0,
                    QR_WIDTH, QR_HEIGHT);
            // The launcher icon is scaled to 100x100, an eighth of the 800-pixel width, before it
            // is drawn over the centre.
            Bitmap logoscan = zoomBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 100, 100);
            // mBitmap keeps the composed code for the image view; the saved image is captured from
            // the layout, not taken from this field.
            mBitmap = createBitmap(bitmap, logoscan);
            binding.myCodeIv.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    //创建LOGO
    private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
        // Returns a new bitmap the size of src with watermark drawn on top; the logo's top-left is
        // (w/2 - ww/2, h/2 - wh/2) with integer division, so for 800 and 100 it is (350, 350) and
        // the logo covers 350 to 449 on both axes.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        //创建一个新的和SRC长度宽度一样的位图
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
        //draw watermark into
        cv.drawBitmap(watermark, w / 2 - ww / 2, h / 2 - wh / 2, null);//在src的正中间画入水印
        //save all clip
        cv.save();
        //store
        cv.restore();
        return newb;
    }

    /**
     * 按给定宽高缩放
     */
    private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Returns null for a null input; otherwise each axis gets target over source as its
        // factor, so a 200x300 source to 100x100 uses 0.5 and about 0.333, and the aspect ratio is
        // not kept; filtering is on for smoother scaling.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newbmp;
    }


    private void showSaveDialog() {
        dialog = new Dialog(this, R.style.custom_Dialog);

        // Window setup sits in its own try so a failure there still lets the dialog show with
        // default placement.
        try {
            Window window = dialog.getWindow();
            View view = window.getDecorView();
            view.setPadding(0, 0, 0, 0);
            // Anchored to the bottom, full screen width, height of its content.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View viewc = LayoutInflater.from(this).inflate(R.layout.save_select, null);
        Button btn_save = viewc.findViewById(R.id.btn_save);
        Button btn_cancel = viewc.findViewById(R.id.btn_cancel);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        dialog.setContentView(viewc);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // super runs first so BaseActivity still receives every click; both buttons dismiss the
        // dialog if it is showing, and only save goes on to the capture.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.btn_save) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            //通过控件截屏
            saveOrShareBitmap(this, binding.myCodeLayout);
        }
    }

    /**
     * 生成bitmap对象
     *
     * @param v
     * @return bitmap对象
     */
    public Bitmap createViewBitmap(View v) {
        // Uses the view's current width and height, so the view must be laid out with a non-zero
        // size, as createBitmap rejects zero dimensions; draw then paints the view and its
        // children onto the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        //利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);

        //把view中的内容绘制在画布上
        v.draw(canvas);
        return bitmap;
    }

    private void saveOrShareBitmap(final Context context, final View picView) {
        // doInBackground runs on a worker thread and returns the saved path or null; onPostExecute
        // receives that value on the main thread.
        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... objects) {
                String state = Environment.getExternalStorageState();
                // The save goes ahead only when external storage is mounted; otherwise the result
                // is null and a toast explains why.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    Bitmap mBitmap = createViewBitmap(picView);
                    File dirFile = new File(Environment.getExternalStorageDirectory(), "DnImage");
                    if (!dirFile.exists()) {//如果文件夹不存在，创建文件夹
                        // mkdir creates only this one folder level at the root of external
                        // storage.
                        dirFile.mkdir();
                    }
                    // A millisecond timestamp name keeps successive saves from overwriting each
                    // other unless two fall in the same millisecond.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(dirFile, fileName);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        // The media scan happens even when writing threw; the path is returned
                        // only when it was written, so onPostExecute reports no unsaved image.
                        ScannerByMedia(context, file.getAbsolutePath());
                        if (!mBitmap.isRecycled()) {
                            System.gc();
                        }
                    }
                    return file.getAbsolutePath();
                } else {
                    Notification.showToastMsg(context, "未检测到存储卡，无法保存");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {


                // Null means nothing was saved, so no toast is shown here.
                if (o != null) {
                    Notification.showToastMsg(context, "图片已保存到:" + o);

                }
            }
        }.execute();
    }

    private static void ScannerByMedia(Context context, String path) {
        // With a null MIME type the scanner works out the type from the file, and with a null
        // callback nothing reports when the scan ends; the log line is written right after the
        // request is made.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        Log.v("TAG", "media scanner completed");
    }

}
