/*
 * Titled section that inflates one row per OfflineMenuItem into a content container. The title
 * comes from the first offline_menu attribute in XML or from setTitle, and setContent replaces the
 * rows.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OfflineMenuItem;
import com.QuareTo.integrate.utils.StringUtils;

import java.util.List;

public class OfflineMenuLayout extends LinearLayout {
  private Context mContext;
  private TextView mTvTitle;
  private LinearLayout mLlContent;

  public OfflineMenuLayout(Context context) {
    this(context, null);
  }

  public OfflineMenuLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OfflineMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    if (attrs != null) {
      //获取参数
      TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.offline_menu,0,0);
      // Reads attribute index 0 of offline_menu; a blank value leaves the title text from the
      // inflated layout.
      String title = a.getString(0);
      if (StringUtils.isNotBlank(title)) {
        mTvTitle.setText(title);
      }
      // The TypedArray must be recycled once its values are read.
      a.recycle();
    }
  }

  private void initView(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.offline_menu_component, this, true);
    this.mTvTitle = findViewById(R.id.tv_title);
    this.mLlContent = findViewById(R.id.ll_content);
  }

  public void setTitle(CharSequence title) {
    this.mTvTitle.setText(title);
  }

  public void setContent(List<OfflineMenuItem> menus) {
    // A null or empty list returns before the old rows are removed, so they stay on screen; a
    // non-empty list replaces them instead of appending.
    if (menus == null || menus.size() == 0) return;
    mLlContent.removeAllViews();
    for (OfflineMenuItem menu : menus) {
      addItemView(menu);
    }
  }

  private void addItemView(OfflineMenuItem menu) {
    // Inflating with a null parent drops the item root's layout_ attributes, so addView gives the
    // row default LinearLayout params.
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.offline_menu_item, null);
    TextView tvItemName = itemView.findViewById(R.id.tv_item_name);
    TextView tvItemContent = itemView.findViewById(R.id.tv_item_content);
    TextView tvState = itemView.findViewById(R.id.tv_state);
    TextView button = itemView.findViewById(R.id.btn);

    // Blank title or content keeps the layout's default text for that row.
    if (StringUtils.isNotBlank(menu.title)) {
      tvItemName.setText(menu.title);
    }
    if (StringUtils.isNotBlank(menu.content)) {
      tvItemContent.setText(menu.content);
    }
    // A blank state hides the label with INVISIBLE, so it still takes up its space; a blank button
    // uses GONE below and collapses.
    if (StringUtils.isNotBlank(menu.state)) {
      tvState.setText(menu.state);
      tvState.setVisibility(View.VISIBLE);
    } else {
      tvState.setVisibility(View.INVISIBLE);
    }
    if (StringUtils.isNotBlank(menu.button)) {
      button.setText(menu.button);
      button.setVisibility(View.VISIBLE);
      // A row without a listener gets a visible button that does nothing when tapped.
      if (menu.clickListener != null) {
        button.setOnClickListener(menu.clickListener);
      }
    } else {
      button.setVisibility(View.GONE);
    }
    mLlContent.addView(itemView);
  }
}
