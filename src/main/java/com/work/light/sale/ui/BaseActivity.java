/*
 * Base screen that styles the status and navigation bars, installs a shared title-bar layout and
 * lets subclasses add their own layout into its content container. Subclasses must call
 * super.onCreate before using setContentLayout, setTitleName or the getters, since those rely on
 * views looked up in initBaseView. The back button is wired to this class's onClick, which
 * finishes the activity.
 */
package com.work.light.sale.ui;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private LinearLayout mLayoutContent, baseLinearLayout;
	private TextView titleTV;
	private Button rightBtn;
	private ImageButton rightImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older versions skip these
		// flags.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		initImmersionBar();
		// Must come before initBaseView, whose findViewById calls search this layout.
		setContentView(R.layout.activity_common_title);
		initBaseView();
	}

	protected void initImmersionBar() {
		//设置共同沉浸式样式
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.title_bg_2).navigationBarColor(R.color.black).statusBarDarkFont(true)
				.keyboardEnable(true).init();
	}

	private void initBaseView() {
		baseLinearLayout = findViewById(R.id.base_linear);
		backBtn = (ImageButton) findViewById(R.id.back_button);
		titleTV = (TextView) findViewById(R.id.title);
		rightBtn = (Button) findViewById(R.id.right_button);
		rightImageButton = findViewById(R.id.right_imagebutton);
		mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        // Only the back button gets a click listener here; the right-side buttons are left for
        // subclasses.
        backBtn.setOnClickListener(this);

	}

	public void setContentLayout(int rid){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout's own root params, so they are set
		// explicitly: full width and wrapped height here, full width and height in
		// setContentLayoutAll.
		View view = inflater.inflate(rid, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		// If the content container was not found, the view is silently not added.
		if(mLayoutContent != null)
			mLayoutContent.addView(view);
	}

	public void setContentLayoutAll(int rid){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(rid, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
		view.setLayoutParams(params);
		if(mLayoutContent != null)
			mLayoutContent.addView(view);
	}
    public void setContentLayoutAll(View view){
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        if(mLayoutContent != null)
            mLayoutContent.addView(view);
    }
    /**
     * Adds the view with whatever layout params it already carries.
     */
    public void setContentLayout(View view){
        if(mLayoutContent != null)
            mLayoutContent.addView(view);
    }

    public ImageButton getBackView() {
		return backBtn;
	}

	public View getLayContentView(){
		return mLayoutContent;
	}
	public Button getRightTextButton(){
		// Calling this getter also makes the button visible.
		rightBtn.setVisibility(View.VISIBLE);
		return rightBtn;
	}

	public ImageButton getRightImageButton(){
		rightImageButton.setVisibility(View.VISIBLE);
		return rightImageButton;
	}

	public void setBaseBackgroundColor(int color){
		baseLinearLayout.setBackgroundColor(color);
	}

	/** 设置标题的名字 */
	public void setTitleName(int titleNameId) {
		titleTV.setText(titleNameId);
	}

	public void setTitleName(String string) {
		titleTV.setText(string);
	}

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick must call super to keep back navigation working.
        if(v.getId()==R.id.back_button){
            finish();
        }
    }
}
