/*
 * Collects the supplementary record details for an offline work order in a form of edit fields
 * grouped in rows, with a back arrow that closes the screen. onCreate sets the layout and status
 * bar and then calls initView. initView finds the views and attaches a touch listener to the
 * remark field. That listener lets the remark field scroll its own text once the text is longer
 * than three lines.
 */
package com.QuareTo.integrate.activity.offline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.view.CommonHead;

/*
 *离线包-补录信息界面
 * */

public class OfflineAddInfoActivity extends BaseActivity {

    /**
     * Input fields for the record values: VIN, kilometers, work area, the two hour counts, remark,
     * and the two plate numbers.
     */
    private EditText mEtVin;
    private EditText mEtKilometers;
    private EditText mEtWorkSquare;
    private EditText mEtDpHours;
    private EditText mEtUpHours;
    private EditText mEtRemark;
    private EditText mEtLpNo;
    private EditText mEtLpNoTemp;
    /**
     * Row containers that wrap each input field. They are only looked up in initView.
     */
    private View mViewVin;
    private View mViewKilometers;
    private View mViewWorkSquare;
    private View mViewDpHours;
    private View mViewUpHours;
    private View mViewRemark;
    private View mViewLpNo;
    private View mViewLpNoTemp;

    private CommonHead mCommonHead;
    private TextView mTvLp;
    private TextView mTvInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_offline_add_info);
        setStatusBarColor(getColor(R.color.white));
        initView();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead)findViewById(R.id.head);
        mCommonHead.setBgColor(getResources().getColor(R.color.white));
        mCommonHead.setTitle(getResources().getColor(R.color.txt_51),"补录信息");
        mCommonHead.setLeftClickListener(R.drawable.back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvLp = findViewById(R.id.tv_lp);
        mTvInfo = findViewById(R.id.tv_info);
        mViewVin = findViewById(R.id.rl_vin);
        mViewKilometers = findViewById(R.id.rl_kilometers);
        mViewWorkSquare = findViewById(R.id.rl_worksquare);
        mViewDpHours = findViewById(R.id.rl_dp_hours);
        mViewUpHours = findViewById(R.id.rl_up_hours);
        mViewRemark = findViewById(R.id.ll_remark);
        mViewLpNo = findViewById(R.id.rl_lpno);
        mViewLpNoTemp = findViewById(R.id.rl_lpno_temp);

        mEtVin = findViewById(R.id.et_vin);
        mEtKilometers = findViewById(R.id.et_kilometers);
        mEtWorkSquare = findViewById(R.id.et_work_square);
        mEtDpHours = findViewById(R.id.et__dp_hours);
        mEtUpHours = findViewById(R.id.et_up_hours);
        mEtLpNo = findViewById(R.id.et_lpno);
        mEtLpNoTemp = findViewById(R.id.et_lpno_temp);
        mEtRemark = findViewById(R.id.et_remark);

        // The remark field sits inside a scrolling parent, which would otherwise take vertical
        // drags away from the field.
        mEtRemark.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With three lines or fewer there is nothing to scroll inside the field, so the
                // parent keeps its normal scrolling.
                if(mEtRemark.getLineCount() > 3){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // On touch down, the parent is told not to intercept, so the drag scrolls
                        // the remark text rather than the whole form.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On release, the parent is allowed to intercept again, so later touches
                        // elsewhere scroll the form as usual.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        // Cancel is handled like release, so the parent does not stay locked out
                        // after an interrupted gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // cursor placement and its own scrolling.
                return false;
            }
        });
    }
}
