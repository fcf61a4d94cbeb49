/*
 * Shows the entries of one folder in a grid so images can be picked, and returns the picked paths
 * to the caller. The folder comes from the "path" extra; SelectpicAdapter renders it and keeps the
 * selection in its static mSelectedImage list, which is cleared on each load. While the screen is
 * in the foreground, a receiver handles four broadcast actions: warn about the maximum count,
 * close the screen, update the count label, or replay a click on a grid item. Submit returns the
 * list with result code 1; the header's back button opens PicDirActivity instead.
 */
package com.QuareTo.integrate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.selectpic.PicSelecterBuilder;
import com.QuareTo.integrate.common.selectpic.SelectpicAdapter;
import com.QuareTo.integrate.view.HeadView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AlbumPicActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Folder built from the "path" extra; data2View lists its entries into the grid.
     */
    private File mImgDir;

    private GridView mGirdView;
    private SelectpicAdapter mAdapter;

    /**
     * Null whenever no receiver is registered; onResume relies on that to decide whether to
     * register.
     */
    private SelectPicBroadCastReceive receiveBroadCast;
    private List<String> mImgs;
    private TextView mSelectCount, mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);

        // The folder must be set before data2View, which lists it.
        mImgDir = new File(getIntent().getStringExtra("path"));
        initView();
        // 初始化展示文件夹的图片
        data2View();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop; if onResume runs again without onStop
        // in between, the receiver already registered is kept.
        if (receiveBroadCast == null) {
            initBroadcast();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the field back to null is what allows the next onResume to register a fresh
        // receiver.
        unregisterReceiver(receiveBroadCast);
        receiveBroadCast = null;
    }

    @Override
    public void initView() {
        HeadView h = findViewById(R.id.header);
        h.setTitle(getString(R.string.title_select_pic));
        h.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the folder list rather than just closing, and finish drops this
                // grid from the stack.
                Intent intent=new Intent(AlbumPicActivity.this,PicDirActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mGirdView = findViewById(R.id.id_gridView);
        mSelectCount = findViewById(R.id.txt_select_count);
        mSubmit = findViewById(R.id.txt_submit);
        mSubmit.setOnClickListener(this);


        // In single-select mode the limit hint and the counter are hidden but still take up layout
        // space.
        if(!PicSelecterBuilder.isMultipleSelect) {
            findViewById(R.id.id_choose_limit).setVisibility(View.INVISIBLE);
            findViewById(R.id.txt_select_count).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 为View绑定数据
     *
     */
    private void data2View()
    {
        if (mImgDir == null)
        {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        // list() gives bare entry names for every file in the folder, not only images; the adapter
        // receives the folder's absolute path separately so it can build full paths.
        mImgs = Arrays.asList(mImgDir.list());


        mAdapter = new SelectpicAdapter(this, mImgs,
                R.layout.grid_item_select_pic, mImgDir.getAbsolutePath());

        mGirdView.setAdapter(mAdapter);

        // 对adapter里的已选列表做清除
        SelectpicAdapter.mSelectedImage.clear();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_submit) { // 提交
            Intent intent = new Intent();
            // Returns result code 1, not Activity.RESULT_OK (-1), so a caller has to compare
            // against 1.
            intent.putStringArrayListExtra("selectPicList", SelectpicAdapter.mSelectedImage);
            setResult(1, intent);
            finish();
        }
    }

    public void initBroadcast() {
        receiveBroadCast = new SelectPicBroadCastReceive();
        IntentFilter filter = new IntentFilter();
        // Each action added here matches exactly one branch in
        // SelectPicBroadCastReceive.onReceive.
        filter.addAction("com.obravik.broadcast.action.alarmSelectImageMore");
        filter.addAction("com.obravik.broadcast.action.closeSelectActivity");
        filter.addAction("com.obravik.broadcast.action.setSelectPicCount");
        filter.addAction("com.obravik.broadcast.action.performItemClick");
        registerReceiver(receiveBroadCast, filter);
    }



    /**
     * 设置选中的张数
     */
    public void setSelectCountTxt(int count) {
        // Appending "" turns the number into text; setText(int) would instead treat it as a string
        // resource id.
        mSelectCount.setText(count+"");
    }

    /**
     * 警告 只能选择多少张图片
     */
    public void alarmSelectMore() {
        // The warning appears only in multi-select mode, where the limit is maxMultipleCount.
        if (PicSelecterBuilder.isMultipleSelect) {
            Toast.makeText(this, "只能选择" + PicSelecterBuilder.maxMultipleCount + "张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class, so it can call the activity's own methods and reach mGirdView directly.
     */
    public class SelectPicBroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.obravik.broadcast.action.alarmSelectImageMore".equals(intent.getAction())) {
                alarmSelectMore();
            } else if ("com.obravik.broadcast.action.closeSelectActivity".equals(intent.getAction())) {
                finish();
            } else if ("com.obravik.broadcast.action.setSelectPicCount".equals(intent.getAction())) {
                // A missing count extra shows 0.
                setSelectCountTxt(intent.getIntExtra("selectImageCount", 0));
            } else if ("com.obravik.broadcast.action.performItemClick".equals(intent.getAction())) {
                // The default is -1 when the extra is absent.
                int preSelectPosition = intent.getIntExtra("preSelectPosition", -1);
                // Converts the adapter position to a visible child index: for position 12 with
                // first visible 8, child 4 is clicked; an item off screen gives a null view.
                mGirdView.performItemClick(mGirdView.getChildAt(preSelectPosition - mGirdView.getFirstVisiblePosition()),
                        preSelectPosition, mGirdView.getItemIdAtPosition(preSelectPosition));
            }
        }
    }
}
