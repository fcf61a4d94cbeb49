/*
 * Lets the user pick a reason for cancelling a dispatched work order from a wheel picker and
 * submit it. initView fills mReasons with two fixed entries and wires both the reason row and the
 * submit button to onClick. The picker writes the chosen entry into mReason and the label.
 * saveData then reads mReason back and shows it in a toast.
 */
package com.QuareTo.integrate.activity.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.CommonHead;
import com.QuareTo.integrate.view.pickerview.builder.OptionsPickerBuilder;
import com.QuareTo.integrate.view.pickerview.listener.OnOptionsSelectListener;
import com.QuareTo.integrate.view.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/*
 *离线包-取消派工
 * */

public class OfflineCancelActivity extends BaseActivity implements View.OnClickListener {
    private View mViewCancel;
    private TextView mTvReason;
    private Button mBtnCommit;
    private CommonHead mCommonHead;
    /**
     * Options for the picker, in display order. The picker returns an index into this list.
     */
    private List<String> mReasons = new ArrayList<>();
    /**
     * Stays null until the user picks a reason in the picker.
     */
    private String mReason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_cancel);
        setStatusBarColor(getColor(R.color.white));
        initView();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead)findViewById(R.id.head);
        mCommonHead.setBgColor(getResources().getColor(R.color.white));
        mCommonHead.setTitle(getResources().getColor(R.color.txt_51),"选择取消派工原因");
        mCommonHead.setLeftClickListener(R.drawable.back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewCancel = findViewById(R.id.rl_cancel);
        mTvReason = findViewById(R.id.tv_reason);
        mBtnCommit = findViewById(R.id.btn_commit);

        mViewCancel.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        // Filled here, after the views exist and before any click can open the picker, so the
        // picker never sees an empty list.
        mReasons.add("客户取消");
        mReasons.add("召请服务冲突");
    }

    @Override
    public void onClick(View view) {
        // A single listener serves both clickable views and tells them apart by view id.
        switch (view.getId()){
            case R.id.rl_cancel:
                selectReason();
                break;
            case R.id.btn_commit:
                saveData();
                break;
        }
    }

    private void selectReason(){
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected wheel position. With the two entries added in initView,
                // 0 gives the first reason and 1 gives the second.
                mReason = mReasons.get(options1);
                mTvReason.setText(mReason);
            }
        })
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(1.7f)
                .isAlphaGradient(true)
                .build();

        pickerView.setPicker(mReasons);
        pickerView.show();
    }

    private void saveData(){
        // Shows whatever reason is currently held, as the submit action.
        ToastUtils.show(mReason);
    }
}
