/*
 * Records whether a fault was resolved and then asks for either the resolution method or the
 * unresolved cause. Each picker reads its options from DataDictionaryUtils under a dictionary key.
 * Picking a status in selectResolve sets isResolved, the label, and the visibility of the reason
 * row. A click on the reason row then opens selectSolution when isResolved is true and
 * selectReason when it is false. Both pickers write into the shared mDataDictionary and the same
 * reason label.
 */
package com.QuareTo.integrate.activity.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.utils.DataDictionaryUtils;
import com.QuareTo.integrate.view.CommonHead;
import com.QuareTo.integrate.view.pickerview.builder.OptionsPickerBuilder;
import com.QuareTo.integrate.view.pickerview.listener.OnOptionsSelectListener;
import com.QuareTo.integrate.view.pickerview.view.OptionsPickerView;

import java.util.List;

/*
 *离线包-确认故障是否解决
 * */

public class OfflineIsResolveActivity extends BaseActivity implements View.OnClickListener {
    private CommonHead mCommonHead;
    private TextView mTvCancelReason;
    private TextView mTvReason;
    private TextView mTvIsResolve;
    private View mViewProblem;
    private View mViewReason;
    /**
     * The status chosen most recently. It is compared with the next pick to tell whether the
     * status changed.
     */
    private DataDictionary mDictionaryIsResolve;
    /**
     * The chosen resolution method or unresolved cause, depending on which picker set it last.
     */
    private DataDictionary mDataDictionary;
    private Button mBtnCommit;
    /**
     * Starts false, so before any status is picked the reason row opens the unresolved-cause list.
     */
    private boolean isResolved = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_is_resolve);
        setStatusBarColor(getColor(R.color.white));
        initView();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead)findViewById(R.id.head);
        mCommonHead.setBgColor(getResources().getColor(R.color.white));
        mCommonHead.setTitle(getResources().getColor(R.color.txt_51),"确认故障是否解决");
        mCommonHead.setLeftClickListener(R.drawable.back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewProblem = findViewById(R.id.rl_problem);
        mViewReason = findViewById(R.id.rl_reason);
        mTvCancelReason = findViewById(R.id.tv_cancel_reason);
        mTvIsResolve = findViewById(R.id.tv_is_resolve);
        mTvReason = findViewById(R.id.tv_reason);
        mBtnCommit = findViewById(R.id.btn_commit);

        mViewReason.setOnClickListener(this);
        mViewProblem.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_problem:
                selectResolve();
                break;
            case R.id.rl_reason:
                // isResolved chooses which dictionary list this row shows.
                if(isResolved){
                    selectSolution();
                }else{
                    selectReason();
                }
                break;
            case R.id.btn_commit:
                saveData();
                break;
        }
    }

    private void selectResolve(){
        // Status options come from the data dictionary under this key. The picker index maps
        // directly into this list.
        final List<DataDictionary> isResolves = DataDictionaryUtils.getDictionaries("CSC.IS.PROBLEM.RESOLVED");
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                DataDictionary isResolve = isResolves.get(options1);
                mTvIsResolve.setText(isResolve.toString());
                // Status is matched by its Chinese name. For "转大修" the reason row is hidden and
                // isResolved is left as it was.
                if("转大修".equals(isResolve.cnname)){
                    mViewReason.setVisibility(View.GONE);
                }else if("未解决".equals(isResolve.cnname)){
                    // When the status switches between unresolved and resolved, the reason label
                    // goes back to the prompt, because the earlier choice came from the other
                    // list. On the first pick mDictionaryIsResolve is null, so the label is not
                    // reset.
                    if(mDictionaryIsResolve != null && !mDictionaryIsResolve.cnname.equals(isResolve.cnname)){
                        mTvReason.setText("请选择");
                    }
                    // The row caption changes to match the list that the row will now open.
                    mTvCancelReason.setText("未解决原因");
                    mViewReason.setVisibility(View.VISIBLE);
                    isResolved = false;
                }else if("已解决".equals(isResolve.cnname)){
                    if(mDictionaryIsResolve != null && !mDictionaryIsResolve.cnname.equals(isResolve.cnname)){
                        mTvReason.setText("请选择");
                    }
                    mTvCancelReason.setText("解决方式");
                    mViewReason.setVisibility(View.VISIBLE);
                    isResolved = true;
                }
                // Stored only after the comparisons above, so they compare against the previous
                // status rather than the new one.
                mDictionaryIsResolve = isResolve;

            }
        })
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(1.7f)
                .isAlphaGradient(true)
                .build();
        pickerView.setPicker(isResolves);
        pickerView.show();
    }

    private void selectSolution(){
        // Resolution methods come from the dictionary under this key. They are shown when
        // isResolved is true.
        final List<DataDictionary> solutions = DataDictionaryUtils.getDictionaries("CSC.WORKORDER.SOLUTION");
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Overwrites any cause picked earlier, because both pickers share this field.
                mDataDictionary = solutions.get(options1);
                mTvReason.setText(mDataDictionary.toString());
            }
        })
                .setTitleText("解决方式")
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(1.7f)
                .isAlphaGradient(true)
                .build();

        pickerView.setPicker(solutions);
        pickerView.show();
    }

    private void selectReason(){
        // Unresolved causes come from the dictionary under this key. They are shown when
        // isResolved is false.
        final List<DataDictionary> reasons = DataDictionaryUtils.getDictionaries("CSC.UNRESOLVED.CAUSE");
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Writes to the same field and label as selectSolution, so the last picker used
                // decides the value.
                mDataDictionary = reasons.get(options1);
                mTvReason.setText(mDataDictionary.toString());
            }
        })
                .setTitleText("未解决原因")
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(1.7f)
                .isAlphaGradient(true)
                .build();

        pickerView.setPicker(reasons);
        pickerView.show();
    }

    private void saveData(){
    }
}
