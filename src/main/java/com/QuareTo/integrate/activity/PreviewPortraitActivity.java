/*
 * Lets the user crop a chosen picture for a portrait. The file named by the "selectPic" extra is
 * decoded into ClipImageLayout. Tapping the header's right text "使用" (use) clips the image, saves
 * it compressed and hands the saved path back to the caller.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.clippic.ClipImageLayout;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.view.HeadView;

public class PreviewPortraitActivity extends BaseActivity {

    ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_portrait);
        String selectPic = this.getIntent().getStringExtra("selectPic");
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.img_portrait);
        mClipImageLayout.setImage( BitmapFactory.decodeFile(selectPic));
        HeadView header = (HeadView)findViewById(R.id.header);
        header.setRightText("使用");
        header.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //图片截取保存
                String path = SystemUtil.saveBitmapAndCompress(mClipImageLayout.clip(), System.currentTimeMillis()+".jpg", 20);
                // The saved file is named after the current time in milliseconds plus ".jpg", so
                // each use gets a new name; the path sent back is whatever saveBitmapAndCompress
                // returns.
                Intent intent = new Intent();
                intent.putExtra("selectPic", path);
                // The result code is 1 rather than RESULT_OK, and the path goes back under the
                // same "selectPic" key it arrived with.
                setResult(1, intent);
                finish();
            }
        });
    }
}
