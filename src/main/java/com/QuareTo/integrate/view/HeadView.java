/*
 * Title bar that inflates a shared header layout, wires its back area to finish the hosting
 * activity, and offers setters for the title, the right-side text and icon slots (two of each),
 * their click listeners and their visibility. It also watches connectivity broadcasts through the
 * inner NetState, which shows or hides a no-network layer. The receiver is registered in the
 * constructor and again on reattach, and removed on detach. receiverRegistered keeps it from being
 * registered twice or unregistered when it is not registered. After each registration onReceive is
 * called directly, so the layer matches the current network state before any broadcast arrives.
 */
package com.QuareTo.integrate.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;

/**
 * 标题栏
 */
public class HeadView extends RelativeLayout {

  /** 标题栏布局 */
  RelativeLayout headerRelayout;
  /** 无网络提示层 */
  RelativeLayout noNetRelayout;
  /** 标题栏点击标题右侧图标 */
  ImageView clickTitle;
  /** 右侧文字 */
  TextView headerRightTxt;
  /** 标题栏点击标题 */
  TextView headerClickTitle;
  /** 标题栏点击标题层 */
  RelativeLayout headerClick;
  /** 右侧图标 */
  TextView headerRightPicTxt;
  /** 右侧第二个文字 */
  private final TextView txt_header_right_second;

  /** 右侧第二个图标 */
  private final TextView txt_header_right_pic_second;

  /** 左侧图标点击区域 */
  View headerReturnLayout;


  Context context;
  Activity activity;
  /**
   * Registered in the constructor and again on each reattach, and unregistered in
   * onDetachedFromWindow only while registered.
   */
  public NetState receiver = new NetState();
  private boolean receiverRegistered;

  public HeadView(final Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    // The context must be an Activity or this cast throws; the default back action below finishes
    // that activity.
    activity = (Activity) context;
    LayoutInflater.from(context).inflate(R.layout.view_common_head, this);
    headerRelayout = findViewById(R.id.rlayout_header_view);
    noNetRelayout = findViewById(R.id.layout_no_net);
    clickTitle = findViewById(R.id.img_click_title);
    headerRightTxt = findViewById(R.id.txt_header_right);
    headerClickTitle = findViewById(R.id.txt_click_title);
    headerClick = findViewById(R.id.rlayout_header_click);
    headerRightPicTxt = findViewById(R.id.txt_header_right_pic);
    txt_header_right_second = findViewById(R.id.txt_header_right_second);
    txt_header_right_pic_second = findViewById(R.id.txt_header_right_pic_second);


    headerReturnLayout = findViewById(R.id.layout_header_return);
    // Default back behaviour; setLeftClickListener replaces this listener rather than adding to
    // it.
    headerReturnLayout.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        activity.finish();
      }
    });
    headerRightPicTxt.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
      }
    });


    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(receiver, filter);
    // Set here so the first onAttachedToWindow sees the receiver as already registered and does
    // not register it a second time.
    receiverRegistered = true;
    // NetState never reads the intent, so a null intent is enough to evaluate the current
    // connectivity at once.
    receiver.onReceive(context, null);
  }

  /**
   * 设置标题栏标题
   *
   * @param title 标题
   */
  public void setTitle(String title) {
    ((TextView) findViewById(R.id.txt_header_title)).setText(title);
  }

  public void setTitleColor(int resId) {
    ((TextView) findViewById(R.id.txt_header_title)).setTextColor(ContextCompat.getColor(context, resId));
  }

  /**
   * 设置标题栏点击标题
   *
   * @param title 标题
   */
  public void setClickTitle( String title) {
    headerClickTitle.setText(title);
  }

  /**
   * 设置右侧图标
   *
   * @param resId 照片资源
   */
  @SuppressLint("NewApi")
  public void setRightPic(int resId) {
    // The icon is drawn as the background of a TextView, so setRightText can later clear it by
    // removing that background.
    headerRightPicTxt.setBackground(ContextCompat.getDrawable(context, resId));
  }


  public void setHeaderClickTitle(){
  }

  /**
   * 设置标题点击隐藏图标
   */
  public void setClickTitleImageInvisiable(){
    clickTitle.setVisibility(GONE);
  }

  /**
   * 设置右侧显示文字
   *
   * @param txt 文字内容
   */
  @SuppressLint("NewApi")
  public void setRightText(String txt) {
    headerRightTxt.setText(txt);
    // Clears the icon background so the right slot shows only the text.
    headerRightPicTxt.setBackground(null);
  }


  /**
   * 设置右侧第二个图标
   *
   * @param resId 照片资源
   */
  @SuppressLint("NewApi")
  public void setRightPicSecond(int resId) {
    txt_header_right_pic_second.setBackground(ContextCompat.getDrawable(context, resId));
  }


  /**
   * 设置右侧第二个图标点击事件
   */
  public void setRightSecondClickListener(OnClickListener listener){
    txt_header_right_pic_second.setOnClickListener(listener);
  }


  /**
   * 设置标题点击图标
   */
  public void setClickTitlePic( int resource){
    clickTitle.setImageResource(resource);
  }

  /**
   * 设置右侧第二个显示文字
   *
   * @param txt 文字内容
   */
  @SuppressLint("NewApi")
  public void setRightTextSecond(String txt) {
    txt_header_right_second.setText(txt);
    // Same as setRightText: it clears the second icon so the second slot shows text only.
    txt_header_right_pic_second.setBackground(null);
  }

  /**
   * 隐藏右侧图标和文字按钮
   */
  public void hideRight() {
    // Affects only the first text and icon; the second pair keeps its visibility.
    headerRightTxt.setVisibility(GONE);
    headerRightPicTxt.setVisibility(GONE);
  }

  /**
   * 隐藏左侧图标
   */
  public void hideLeft() {
    headerReturnLayout.setVisibility(GONE);
  }

  /**
   * 改变背景颜色
   *
   * @param bgColor 颜色值
   */
  public void setBackColor(int bgColor) {
    headerRelayout.setBackgroundColor(bgColor);
  }

  /**
   * 设置标题栏右侧点击事件
   *
   * @param click 点击事件
   */
  public void setRightClickListener(OnClickListener click) {
    // One listener is shared by the right text and the right icon, so both report the same click.
    headerRightTxt.setOnClickListener(click);
    headerRightPicTxt.setOnClickListener(click);
  }

  /**
   * 设置标题栏中间文字点击事件
   *
   * @param click 点击事件
   */
  public void setHeaderTitleClickListener(OnClickListener click) {
    headerClick.setOnClickListener(click);

  }
  /**
   * 标题栏点击标题层可见
   */
  public void setHeaderClickVisiable() {
    headerClick.setVisibility(VISIBLE);

  }

  /**
   * 设置左侧图片点击事件
   *
   * @param click 点击事件
   */
  public void setLeftClickListener(OnClickListener click) {
    // Replaces the default listener that finishes the activity.
    headerReturnLayout.setOnClickListener(click);
  }


  /**
   * 设置标题栏右侧图标是否隐藏
   *
   * @param isHide true 隐藏   false 显示
   */
  public void setRightPicVis(boolean isHide) {
    if (isHide) {
      headerRightPicTxt.setVisibility(GONE);
    } else {
      headerRightPicTxt.setVisibility(VISIBLE);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers only when onDetachedFromWindow has removed the receiver, and refreshes the
    // no-network layer because broadcasts were missed while detached.
    if (!receiverRegistered) {
      context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      receiverRegistered = true;
      receiver.onReceive(context, null);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pairs with the registration in the constructor or on reattach; leaving it out leaks the
    // receiver along with this view and its activity.
    if (receiverRegistered) {
      context.unregisterReceiver(receiver);
      receiverRegistered = false;
    }
  }

  /**
   * Inner class, so it can toggle the enclosing view's noNetRelayout directly.
   */
  class NetState extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      // getNetworkInfo returns null for a network type the device does not support; if either
      // lookup is null the layer keeps whatever visibility it had. Otherwise it is shown only when
      // neither mobile nor Wi-Fi is connected.
      if (null != mobileNetworkInfo && null != wifiNetworkInfo) {
        if (!(mobileNetworkInfo.isConnected() || wifiNetworkInfo.isConnected())) {
          noNetRelayout.setVisibility(VISIBLE);
        } else {
          noNetRelayout.setVisibility(GONE);
        }
      }
    }
  }
}
