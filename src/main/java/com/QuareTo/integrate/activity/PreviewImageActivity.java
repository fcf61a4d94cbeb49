/*
 * Shows one image under a header titled "图片查看" (image view). The picture comes from intent extras:
 * a file path decoded with BitmapFactory, a drawable resource id under "imagePaths", or a URL
 * loaded through GlideUtils.
 */
package com.QuareTo.integrate.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.view.HeadView;
import com.obravik.imageselector.glide.GlideUtils;

public class PreviewImageActivity extends BaseActivity {
    private String imagePath;

    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        imageUrl = this.getIntent().getStringExtra("imageUrl");
        imagePath = this.getIntent().getStringExtra("imagePath");
        int imagePaths = this.getIntent().getIntExtra("imagePaths", 0);
        ImageView img_image = (ImageView) findViewById(R.id.img_image);
        HeadView headerView = (HeadView) findViewById(R.id.header);
        headerView.setTitle("图片查看");
        if(imagePath!=null){
            img_image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        // 0 is the default when no resource id was passed. The checks run in order, so a later
        // source replaces an earlier one, and a URL wins when several sources are given.
        if(imagePaths!=0){
            img_image.setImageResource(imagePaths);
        }
        if(imageUrl!=null){
            GlideUtils.loadImg(this, imageUrl, img_image);
        }
    }
}
