/*
 * Builds a configurable alert dialog from dialogzl_layout. Chained methods set the title, the
 * message, up to two buttons with dividers, a close icon, an icon, a custom content view and
 * colors, and each returns this. Hidden parts become visible only when their setter runs, and
 * toggleView hides the title or message when given null. On each show, the parent panel is made
 * visible and the main layout is animated with the chosen Effectstype, which defaults to Slidetop,
 * using mDuration. onCreate makes the window match its parent in both dimensions.
 */
package com.QuareTo.integrate.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.view.dialog.effects.BaseEffects;

public class ZLDialogBuilder extends Dialog {

    /**
     * context node, parent target class view
     */
    private LinearLayout mLinearLayoutView;
    /**
     * context node, content layout
     */
    private RelativeLayout mRelativeLayoutView;

    /**
     * context node, custom layout
     */
    private FrameLayout mFrameLayoutCustomView;

    /**
     * context node, show layout
     */
    private TextView mTitle, mMessage;
    private Button mButton1, mButton2;
    private ImageView mIvClose;
    private ImageView mIvIcon;
    private View mDivider2;
    private View mDivider1;

    /**
     * Stays null until withEffect is called; the show listener then substitutes Slidetop.
     */
    private Effectstype type = null;
    /**
     * Milliseconds passed to the animator. A value of -1 keeps the animator's default, and other
     * negative values become their absolute value, so -300 runs for 300.
     */
    private int mDuration = 500;
    private boolean isCancelable = true;
    private boolean isCanceledOnTouchOutside = false;
    private View mDialogView;

    public ZLDialogBuilder(Context context) {
        super(context);
        init(context);
    }

    public ZLDialogBuilder(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dimensions match the parent, so the dialog window covers the screen and the layout
        // positions the panel inside it.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    public static ZLDialogBuilder getInstance(Context context) {
        // Equivalent to the two-argument constructor with the dialog_obravik theme.
        return new ZLDialogBuilder(context, R.style.dialog_obravik);
    }

    private void init(Context context) {
        // Every view is looked up right after inflation, so each with or set method can be called
        // before show.
        mDialogView = View.inflate(context, R.layout.dialogzl_layout, null);

        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
        mMessage = (TextView) mDialogView.findViewById(R.id.tv_msg);
        mButton1 = (Button) mDialogView.findViewById(R.id.button1);
        mButton2 = (Button) mDialogView.findViewById(R.id.button2);
        mIvClose = (ImageView) mDialogView.findViewById(R.id.iv_close);
        mDivider1 = (View) mDialogView.findViewById(R.id.divider1);
        mDivider2 = (View) mDialogView.findViewById(R.id.divider2);
        mIvIcon = (ImageView) mDialogView.findViewById(R.id.iv_icon);

        setContentView(mDialogView);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Visibility is forced on at every show, before the animation starts on the main
                // layout inside this panel.
                mLinearLayoutView.setVisibility(View.VISIBLE);
                if (type == null) type = Effectstype.Slidetop;
                start(type);
            }
        });
    }

    /**
     * 设置分割线划线颜色
     * @param color
     * @return
     */
    public ZLDialogBuilder withDivider1Color(int color) {
        // withButton1Text and withButton2Text also make the dividers visible, but they do not
        // change the divider color.
        mDivider1.setVisibility(View.VISIBLE);
        mDivider1.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置分割线划线颜色
     * @param color
     * @return
     */
    public ZLDialogBuilder withDivider2Color(int color) {
        mDivider2.setVisibility(View.VISIBLE);
        mDivider2.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public ZLDialogBuilder withTitle(CharSequence title) {
        // A null title collapses the view with GONE so it takes no space; any other value makes it
        // visible.
        toggleView(mTitle, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置标题颜色
     * @param colorString
     * @return
     */
    public ZLDialogBuilder withTitleColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * 设置标题颜色
     * @param color
     * @return
     */
    public ZLDialogBuilder withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }


    /**
     * 设置提示信息
     * @param msgId
     * @return
     */
    public ZLDialogBuilder withMessage(int msgId) {
        // The int is boxed before it reaches toggleView, so it is never null and this overload
        // always shows the message.
        toggleView(mMessage, msgId);
        mMessage.setText(msgId);
        return this;
    }

    /**
     * 设置提示信息
     * @param msg
     * @return
     */
    public ZLDialogBuilder withMessage(CharSequence msg) {
        toggleView(mMessage, msg);
        mMessage.setText(msg);
        return this;
    }

    /**
     * 设置提示信息颜色
     * @param colorString
     * @return
     */
    public ZLDialogBuilder withMessageColor(String colorString) {
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * 设置提示信息颜色
     * @param color
     * @return
     */
    public ZLDialogBuilder withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    /**
     * 设置View背景颜色
     * @param colorString
     * @return
     */
    public ZLDialogBuilder withDialogColor(String colorString) {
        // The ColorUtils filter replaces the background's RGB with the given color but keeps its
        // alpha, so a rounded or partly transparent shape keeps its outline; getBackground must
        // not return null.
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    /**
     * 设置View背景颜色
     * @param color
     * @return
     */
    public ZLDialogBuilder withDialogColor(int color) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this;
    }

    /**
     * 设置Dialog动画的时长
     * @param duration
     * @return
     */
    public ZLDialogBuilder withDuration(int duration) {
        // This value is read only when the dialog is next shown, so it may be set after the other
        // builder calls.
        this.mDuration = duration;
        return this;
    }

    public ZLDialogBuilder withEffect(Effectstype type) {
        // A null effect falls back to Slidetop at show time.
        this.type = type;
        return this;
    }

    /**
     * 设置Dialog 两个按钮的背景资源
     * @param resid
     * @return
     */
    public ZLDialogBuilder withButtonDrawable(int resid) {
        // The drawable is applied to both buttons, even if one of them stays hidden.
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        return this;
    }


    /**
     * 设置 按钮1 文字
     * @param text
     * @return
     */
    public ZLDialogBuilder withButton1Text(CharSequence text) {
        // Showing button 1 reveals divider1 only.
        mButton1.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    /**
     * 设置 按钮1 文字
     * @param text
     * @return
     */
    public ZLDialogBuilder withButton1Text(int text) {
        mButton1.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    /**
     * 设置按钮2文字
     * @param text
     * @return
     */
    public ZLDialogBuilder withButton2Text(CharSequence text) {
        // Showing button 2 reveals both dividers.
        mButton2.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
        mDivider2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    /**
     * 设置按钮2文字
     * @param text
     * @return
     */
    public ZLDialogBuilder withButton2Text(int text) {
        mButton2.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
        mDivider2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    /**
     * 设置按钮1点击事件
     * @param click
     * @return
     */
    public ZLDialogBuilder setButton1Click(View.OnClickListener click) {
        // A listener set here does not dismiss the dialog, so it must call dismiss itself if that
        // is needed.
        mButton1.setOnClickListener(click);
        return this;
    }


    /**
     * 设置按钮2点击事件
     * @param click
     * @return
     */
    public ZLDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    /**
     * 设置Dialog按钮1显示文字和点击事件
     * @param text  文字
     * @param click 点击事件
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setButton1TextAndClick(CharSequence text, View.OnClickListener click) {
        // Text is set first, then the listener; either order works because the two calls touch
        // separate state.
        withButton1Text(text);
        setButton1Click(click);
        return this;
    }

    /**
     * 设置Dialog按钮1显示文字和点击事件
     * @param text  文字
     * @param click 点击事件
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setButton1TextAndClick(int text, View.OnClickListener click) {
        withButton1Text(text);
        setButton1Click(click);
        return this;
    }

    /**
     * 设置Dialog按钮2显示文字和点击事件
     * @param text  文字
     * @param click 点击事件
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setButton2TextAndClick(CharSequence text, View.OnClickListener click) {
        withButton2Text(text);
        setButton2Click(click);
        return this;
    }

    /**
     * 设置Dialog按钮2显示文字和点击事件
     * @param text  文字
     * @param click 点击事件
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setButton2TextAndClick(int text, View.OnClickListener click) {
        withButton2Text(text);
        setButton2Click(click);
        return this;
    }

    /**
     * 设置是否显示关闭图标
     * @param isShow true：显示；false：不显示
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setCloseShow(boolean isShow) {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE, so hiding it does not shift
        // the views around it.
        mIvClose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        // The dismiss listener is installed even when the icon is hidden, and it replaces any
        // listener set earlier by setCloseClick.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * 显示关闭图标并设置点击事件
     * @param click 点击事件
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setCloseClick(View.OnClickListener click) {
        // Shows the icon in every case; a later setCloseShow call would replace this listener with
        // a plain dismiss.
        mIvClose.setVisibility(View.VISIBLE);
        mIvClose.setOnClickListener(click);
        return this;
    }

    /**
     * 设置图标
     *
     * @param iconId 图标资源Id
     */
    public ZLDialogBuilder setIcon(int iconId) {
        mIvIcon.setImageResource(iconId);
        mIvIcon.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置Dialog自定义布局
     *
     * @param resId   布局资源id
     * @param context 上下文
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setCustomView(int resId, Context context) {
        // The view is inflated without a parent, so the root layout params from its XML are
        // dropped and the FrameLayout's defaults apply.
        View v = View.inflate(context, resId, null);

        // Old children are cleared so the panel holds at most one custom view after each call.
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }

        mFrameLayoutCustomView.addView(v);
        mFrameLayoutCustomView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * 设置Dialog自定义布局
     *
     * @param view 自定义view
     * @return ZLDialogBuilder
     */
    public ZLDialogBuilder setCustomView(View view) {

        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }

        // addView throws IllegalStateException if the view already has a parent, so the view
        // passed in must be detached.
        mFrameLayoutCustomView.addView(view);
        mFrameLayoutCustomView.setVisibility(View.VISIBLE);

        return this;
    }


    /**
     * 点击外部是否消失
     * @param cancel
     * @return
     */
    public ZLDialogBuilder isCancelableOnTouchOutside(boolean cancel) {
        this.isCanceledOnTouchOutside = cancel;
        this.setCanceledOnTouchOutside(cancel);
        return this;
    }

    //是否可取消
    public ZLDialogBuilder isCancelable(boolean cancel) {
        this.isCancelable = cancel;
        this.setCancelable(cancel);
        return this;
    }

    private void toggleView(View view, Object obj) {
        // Only null hides the view; any non-null value, whatever its content, makes it VISIBLE.
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void start(Effectstype type) {
        // Animates the main layout, not the parent panel that the show listener makes visible.
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }

}
