/*
 * Shows an about screen with the app version and a rounded copy of the logo. onCreate inflates the
 * layout, wires the title bar, then fills the views, and the title bar's back arrow closes the
 * screen.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.ImageUtils;
import com.bravivia.lzdrugxxapp.utils.PackageUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    public TextView mTextViewVersion;
    public ImageView mImageViewLogo;
    protected TextView mTitle;
    private TextView ii_title_content;
    private ImageView ii_title_back;

    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        ii_title_back.setOnClickListener(this);
        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        ii_title_content.setText(getString(R.string.aboutUs));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about_us);
        initTitle();
        initView();
    }

    /**
     * The version text is a fixed label followed by V and whatever PackageUtils.getVersion returns
     * for this context.
     */
    private void initView() {
        mTextViewVersion = (TextView) this.findViewById(R.id.app_version);
        mImageViewLogo = (ImageView) this.findViewById(R.id.about_us_logo);
        mTextViewVersion.setText("版本号：V" + PackageUtils.getVersion(this));
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        mImageViewLogo.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap));
        // The decoded logo is recycled once the rounded copy has been set on the ImageView, which
        // displays only the rounded bitmap.
        bitmap.recycle();
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Only the title-bar back arrow is handled, and it finishes the activity.
        int id = v.getId();
        switch (id) {
            case R.id.ii_title_goback:
                finish();
                break;

            default:
                break;
        }
    }
}
