/*
 * Shows an image, loaded by Glide from the "url" extra, in a zoomable view that fits it to the
 * screen. Its close button checks the activity stack for a live CallingActivity or
 * CallUserActivity and brings that call screen back to the front before finishing. If no call
 * screen is found but the caller flagged isFromCall, it tells the user the call has ended instead.
 */
package com.QuareTo.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.HNAppManager;
import com.bumptech.glide.Glide;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImagePreviewActivity extends BaseActivity {
    private ImageViewTouch mImageViewTouch;
    private TextView mTvClose;
    private String mUrl;
    /**
     * Set from the "isFromCall" extra; only used to choose the toast when no call screen is open.
     */
    private boolean isFromCall = false;
    /**
     * Holds the simple name of the call screen found on the stack; a later match in the loop
     * overwrites an earlier one.
     */
    private String callingStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mImageViewTouch = (ImageViewTouch) findViewById(R.id.image_view);
        mImageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HNAppManager.getAppManager();
                boolean isCalling = false;
                for (Activity activity : HNAppManager.returnActivityStack()) {
                    // A substring test on the local class name, so any activity whose name
                    // contains the call screen's simple name counts as a match.
                    if (activity.getLocalClassName().contains(CallingActivity.class.getSimpleName())) {
                        callingStr = CallingActivity.class.getSimpleName();
                        isCalling = true;
                    }
                    if (activity.getLocalClassName().contains(CallUserActivity.class.getSimpleName())) {
                        callingStr = CallUserActivity.class.getSimpleName();
                        isCalling = true;
                    }
                }
                if (isCalling) {
                    Intent intent = null;
                    if (CallingActivity.class.getSimpleName().equals(callingStr)) {
                        intent = new Intent(ImagePreviewActivity.this, CallingActivity.class);
                    } else {
                        intent = new Intent(ImagePreviewActivity.this, CallUserActivity.class);
                    }
                    startActivity(intent);
                } else if (isFromCall) {
                    Toast.makeText(ImagePreviewActivity.this, "通话已结束", Toast.LENGTH_SHORT).show();
                }
                // Runs on every path, so the preview always closes whether or not a call screen
                // was restarted.
                finish();
            }
        });
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("url");
        isFromCall = getIntent().getBooleanExtra("isFromCall", false);
        // With no URL the view is simply left empty.
        if (!TextUtils.isEmpty(mUrl)) {
            Glide.with(this).load(mUrl).into(mImageViewTouch);
        }
    }

}
