/*
 * Bottom panel for a map screen with left and right buttons, a navigation summary line, up to
 * three selectable routes and an info area with work-order details that the user drags open or
 * shut. After the first layout the info area's measured height is stored as its full height and
 * the area is collapsed to zero. The root's touch listener then resizes it between zero and that
 * height through updateHeight, which also records the drag direction so that release snaps fully
 * open or fully shut. showNavi fills the route choices from route overlays and reports taps
 * through OnSwitchRouteListener. updateNavInfo shows the remaining distance, the remaining time
 * and the expected arrival time.
 */
package com.QuareTo.integrate.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.LogUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;

public class SrvWoMapInfo extends FrameLayout {
  private View     mRoot;
  private View     mInfoContainer;
  /**
   * Full height of the info area, captured after the first layout; updateHeight clamps every
   * height to this value.
   */
  private int      mOriginHeight;
  private Button   mBtnLeft, mBtnRight;
  private TextView mTvInfo, mTvInfoDesc;

  private LinearLayout mShowContainer;

  private TextView mTvInfo1, mTvInfo2, mTvInfo3;

  private TextView mTvInfoDesc1, mTvInfoDesc2, mTvInfoDesc3;

  private float mStartY;
  /**
   * True while the current drag has passed the 30 px threshold and is resizing the area.
   */
  private boolean mFlag   = false;
  /**
   * True from ACTION_DOWN until the threshold check first passes, so the state is sampled once per
   * gesture.
   */
  private boolean mIsFirst = false;
  /**
   * Whether the area counted as collapsed when the drag began; this picks how the finger offset
   * maps to a height.
   */
  private boolean isUp     = true;
  /**
   * Snap target on release: true opens fully and false closes; updateHeight flips it on large
   * changes in height.
   */
  private boolean isRealUp = true;

  public SrvWoMapInfo(Context context) {
    super(context);
    initView(context, null, 0);
  }

  public SrvWoMapInfo(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs, 0);
  }

  public SrvWoMapInfo(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    // attrs is null for the one-argument constructor, so both texts are null and the matching
    // buttons are hidden by the setters below.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SrvWoMapInfo, defStyleAttr, 0);
    String lText = ta.getString(0);
    String rText = ta.getString(1);
    LayoutInflater.from(context).inflate(R.layout.part_work_order_map, this, true);
    mRoot = findViewById(R.id.rl_root);
    mBtnLeft = findViewById(R.id.btn_left);
    mBtnRight = findViewById(R.id.btn_right);
    mTvInfo = findViewById(R.id.tv_navi_info);
    mTvInfoDesc = findViewById(R.id.tv_navi_info_desc);
    mShowContainer = findViewById(R.id.showContainer);
    mTvInfo1 = findViewById(R.id.tv_navi_info1);
    mTvInfo2 = findViewById(R.id.tv_navi_info2);
    mTvInfo3 = findViewById(R.id.tv_navi_info3);
    mTvInfoDesc1 = findViewById(R.id.tv_navi_info_desc1);
    mTvInfoDesc2 = findViewById(R.id.tv_navi_info_desc2);
    mTvInfoDesc3 = findViewById(R.id.tv_navi_info_desc3);

    // A click listener makes a view clickable even when its body is empty, so taps on these views
    // are consumed here and are not passed on.
    mShowContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    setLeftText(lText);
    setRightText(rText);
    mInfoContainer = findViewById(R.id.info_container);
    mInfoContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    // Posted so it runs after layout, when the measured height is the full content height; only
    // then is the area collapsed to zero. Until this runs mOriginHeight is 0, so updateHeight
    // clamps every height to 0.
    mInfoContainer.post(new Runnable() {
      @Override
      public void run() {
        mOriginHeight = mInfoContainer.getMeasuredHeight();
        ViewGroup.LayoutParams params = mInfoContainer.getLayoutParams();
        params.height = 0;
        mInfoContainer.setLayoutParams(params);
        mInfoContainer.requestLayout();
      }
    });
    // 上下拖动展开或收起信息区域
    mRoot.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // Raw screen Y is used so the reference point does not move while the view resizes
            // under the finger.
            mStartY = event.getRawY();
            mFlag = true;
            mIsFirst = true;
            break;
          case MotionEvent.ACTION_MOVE:
            LogUtils.e("height", event.getRawY() + "-" + mStartY + "====" + mInfoContainer.getMeasuredHeight());
            float changeHeight = event.getRawY() - mStartY;
            if (mIsFirst) {
              // An area of 30 px or less counts as collapsed.
              isUp = mInfoContainer.getMeasuredHeight() <= 30;
              isRealUp = isUp;
              // The drag takes effect only after moving more than 30 px in the useful direction:
              // up to open a collapsed area, down to close an open one. Until then the check
              // repeats on every move. Example: collapsed, finger 40 px up gives changeHeight -40,
              // so mFlag becomes true and the height becomes 40.
              mFlag = (isUp && changeHeight < -30) || (!isUp && changeHeight > 30);
              if (mFlag) {
                mIsFirst = false;
              }
            }
            if (mFlag) {
              if (isUp) {
                updateHeight((int) Math.abs(changeHeight));
              } else {
                // Open area dragged 50 px down becomes mOriginHeight - 50; dragging back above the
                // start point gives more than mOriginHeight, which updateHeight clamps.
                updateHeight(mOriginHeight - (int) changeHeight);
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            // Release snaps to the direction of the last large step recorded by updateHeight, not
            // to how far the finger moved.
            if (isRealUp) {
              updateHeight(mOriginHeight);
            } else {
              updateHeight(0);
            }
            break;

          default:
            break;
        }
        // Consumes every event so the root keeps receiving the whole gesture.
        return true;
      }
    });
  }

  private void updateHeight(int height) {
    // Clamps the request to 0..mOriginHeight; with mOriginHeight 300, a request of 400 becomes 300
    // and -20 becomes 0.
    int calHeight = Math.min(Math.max(0, height), mOriginHeight);
    ViewGroup.LayoutParams params = mInfoContainer.getLayoutParams();
    LogUtils.e("height", calHeight + "");
    // Changes of 10 px or less are skipped, so no relayout happens for them.
    if (Math.abs(params.height - calHeight) > 10) {
      if (Math.abs(params.height - calHeight) > 60) {
        // Only jumps over 60 px update the snap direction. Example: 100 to 200 sets isRealUp true,
        // while 100 to 130 resizes but keeps it.
        isRealUp = params.height < calHeight;
      }
      params.height = calHeight;
      mInfoContainer.setLayoutParams(params);
      mInfoContainer.requestLayout();
    }
  }

  public void setWoInfo(final DispatchBean info){
    // Null is ignored; otherwise the fields are filled in a posted task on the UI thread.
    if(info == null) return;
    post(new Runnable() {
      @Override
      public void run() {
        ((TextView)findViewById(R.id.text_vin)).setText(info.vin);
        ((TextView)findViewById(R.id.text_custom)).setText(info.customerDesc);
        ((TextView)findViewById(R.id.text_contacts)).setText(info.contractDesc);
        TextView textView = (TextView) findViewById(R.id.text_tel);
        textView.setText(info.contractTel);
        // With no number, the phone view is not made tappable.
        if(TextUtils.isEmpty(info.contractTel)){
          return;
        }
        textView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            // Requires the context to be a FragmentActivity; the CALL_PHONE permission is
            // requested on each tap.
            RxPermissions rxPermission = new RxPermissions((FragmentActivity)getContext());
            rxPermission.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean b) throws Exception {
                if(b){
                  // ACTION_CALL dials straight away and needs the permission just granted; a
                  // denial shows a toast instead.
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.contractTel));
                  getContext().startActivity(intent);
                }else{
                  ToastUtils.show("请开启电话权限");
                }
              }
            });

          }
        });

      }
    });
  }

  public void setBgColor(@ColorInt int color) {
    mRoot.setBackgroundColor(color);
  }

  public void setLeftClickListener(OnClickListener listener) {
    mBtnLeft.setOnClickListener(listener);
  }

  public void setLeftText(@StringRes int textId) {
    // Unlike the String overload, this always shows the button.
    mBtnLeft.setVisibility(VISIBLE);
    mBtnLeft.setText(textId);
  }

  public void setLeftText(String text) {
    // Null or empty text hides the left button.
    if (TextUtils.isEmpty(text)) {
      mBtnLeft.setVisibility(GONE);
    } else {
      mBtnLeft.setVisibility(VISIBLE);
      mBtnLeft.setText(text);
    }
  }

  public void showNavi(SparseArray<RouteOverLay> selectOverLays, int selectIndex){
    // A null or empty overlay set hides the whole route picker.
    if(selectOverLays == null || selectOverLays.size() <= 0){
      mShowContainer.setVisibility(View.GONE);
    }else{
      mShowContainer.setVisibility(View.VISIBLE);
      View item1 = findViewById(R.id.show_item1);
      View item2 = findViewById(R.id.show_item2);
      View item3 = findViewById(R.id.show_item3);
      // Only the slot matching selectIndex gets the green background; the others have their
      // background cleared with resource 0.
      item1.setBackgroundResource(selectIndex == 0 ? R.drawable.shape_bg_green : 0);
      item2.setBackgroundResource(selectIndex == 1 ? R.drawable.shape_bg_green : 0);
      item3.setBackgroundResource(selectIndex == 2 ? R.drawable.shape_bg_green : 0);
      // Slots 2 and 3 are hidden first and shown again below only when that many overlays exist.
      // Example: two overlays and selectIndex 1 show slots 1 and 2, with slot 2 green.
      item3.setVisibility(GONE);
      item2.setVisibility(GONE);
      item1.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Taps report the slot position 0 to 2; with no listener set they do nothing.
          if(switchListener != null){
            switchListener.onSwitch(0);
          }
        }
      });

      item2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if(switchListener != null){
            switchListener.onSwitch(1);
          }
        }
      });

      item3.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if(switchListener != null){
            switchListener.onSwitch(2);
          }
        }
      });
      // valueAt follows the SparseArray's ascending key order, and at most the first three
      // overlays are shown.
      AMapNaviPath pathRecommend = selectOverLays.valueAt(0).getAMapNaviPath();
      mTvInfo1.setText(StringUtils.getTimeToMinute(pathRecommend.getAllTime()));
      mTvInfoDesc1.setText(StringUtils.formatDistance(pathRecommend.getAllLength()));
      if(selectOverLays.size() > 1){
        AMapNaviPath pathRecommend2 = selectOverLays.valueAt(1).getAMapNaviPath();
        mTvInfo2.setText(StringUtils.getTimeToMinute(pathRecommend2.getAllTime()));
        mTvInfoDesc2.setText(StringUtils.formatDistance(pathRecommend2.getAllLength()));
        item2.setVisibility(VISIBLE);
      }
      if(selectOverLays.size() > 2){
        AMapNaviPath pathRecommend2 = selectOverLays.valueAt(2).getAMapNaviPath();
        mTvInfo3.setText(StringUtils.getTimeToMinute(pathRecommend2.getAllTime()));
        mTvInfoDesc3.setText(StringUtils.formatDistance(pathRecommend2.getAllLength()));
        item3.setVisibility(VISIBLE);
      }
    }
  }

  private void changeRoute(int position){

  }

  public void updateNavInfo(int leftDistance, int leftTime) {
    // Hides the arrival description by passing showDesc false.
    updateNavInfo(leftDistance, leftTime, false);
  }

  public void updateNavInfo(int leftDistance, int leftTime, boolean showDesc) {
    // The distance line is shown only for a positive distance, and the description only when
    // requested and time remains.
    mTvInfo.setVisibility(leftDistance > 0 ? VISIBLE : GONE);
    mTvInfoDesc.setVisibility(showDesc && leftTime > 0 ? VISIBLE : GONE);
    mTvInfo.setText(StringUtils.formatDistance(leftDistance) + "   " + StringUtils.getTimeToMinute(leftTime));
    // Arrival time is now plus leftTime seconds; 1000L keeps the multiplication in long
    // arithmetic.
    Date date = new Date(System.currentTimeMillis() + leftTime * 1000L);
    // getDay is the day of the week from 0 to 6, so the difference is 0 for the same weekday and 1
    // for the next. Saturday to Sunday gives -6, which falls to the full date form below.
    int day = date.getDay() - new Date().getDay();
    if (day == 0) {
      mTvInfoDesc.setText(String.format(getContext().getString(R.string.map_arrive), DateUtils.Date2String(date, "HH:mm")));
    } else if (day == 1) {
      mTvInfoDesc.setText(String.format(getContext().getString(R.string.map_arrive_tw), DateUtils.Date2String(date, "HH:mm")));
    } else {
      mTvInfoDesc.setText(String.format(getContext().getString(R.string.map_arrive), DateUtils.Date2String(date, "MM-dd HH:mm")));
    }
  }

  public CharSequence getRightText(){
    return mBtnRight.getText();
  }

  public CharSequence getLeftText(){
    return mBtnLeft.getText();
  }

  public void setRightText(CharSequence text) {
    // Null or empty text hides the right button.
    if (TextUtils.isEmpty(text)) {
      mBtnRight.setVisibility(View.GONE);
    } else {
      mBtnRight.setVisibility(View.VISIBLE);
      mBtnRight.setText(text);
    }
  }

  public void setRightText(@StringRes int text) {
    // Resource id 0 hides the right button.
    if (text == 0) {
      mBtnRight.setVisibility(View.GONE);
    } else {
      mBtnRight.setVisibility(View.VISIBLE);
      mBtnRight.setText(text);
    }
  }

  private OnSwitchRouteListener switchListener;
  public void setOnSwitchRouteListener(OnSwitchRouteListener listener){
    this.switchListener = listener;
  }

  public interface OnSwitchRouteListener{
    void onSwitch(int position);
  }

  public void setRightClickListener(OnClickListener listener) {
    mBtnRight.setOnClickListener(listener);
  }

  public void setRightClickListener(CharSequence text, OnClickListener listener) {
    // Empty text hides the button, but the listener is still attached.
    setRightText(text);
    setRightClickListener(listener);
  }
}
