/*
 * Lets the user pick an appointment date and time and shows the result. initView wires the
 * header's back arrow, the time row and the commit button; both of the last two go to onClick. The
 * time row opens a date dialog whose result opens a time dialog. Only when both are set is the
 * formatted string stored in mOrderTime and shown, and the commit button then reads mOrderTime.
 */
package com.QuareTo.integrate.activity.offline;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.CommonHead;

import java.util.Calendar;

/*
 *离线包-预约时间
 * */

public class OfflineOrderActivity extends BaseActivity implements View.OnClickListener {
    private CommonHead mCommonHead;
    private View mViewTime;
    private TextView mTvTime;
    private Button mBtnCommit;
    /**
     * Stays null until a date and then a time are picked.
     */
    private String mOrderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_order);
        // White status bar to match the white header set in initView.
        setStatusBarColor(getColor(R.color.white));
        initView();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead) findViewById(R.id.head);
        mCommonHead.setBgColor(getResources().getColor(R.color.white));
        mCommonHead.setTitle(getResources().getColor(R.color.txt_51), "预约时间");
        mCommonHead.setLeftClickListener(R.drawable.back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewTime = findViewById(R.id.rl_time);
        mTvTime = findViewById(R.id.tv_time);
        mBtnCommit = findViewById(R.id.btn_commit);

        // Both views share onClick, which routes by view id.
        mViewTime.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_time:
                selectTime();
                break;
            case R.id.btn_commit:
                saveData();
                break;
        }
    }

    /**
     * A date first, then the time of day on it.
     */
    private void selectTime() {
        // One Calendar, starting at the current moment, gives both dialogs their defaults and
        // collects the picked date and time; it is final so the inner listeners can use it.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months count from 0, the same as Calendar, so the value goes in
                // unchanged.
                calendar.set(year, month, day);
                new TimePickerDialog(OfflineOrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed so the stored time holds only the picked minute.
                        calendar.set(Calendar.SECOND, 0);
                        mOrderTime = DateUtils.Date2String(calendar.getTime(), DateUtils.TIME_FORMAT);
                        mTvTime.setText(mOrderTime);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void saveData() {
        ToastUtils.show(mOrderTime);
    }
}
