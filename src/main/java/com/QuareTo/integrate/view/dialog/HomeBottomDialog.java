/*
 * Shows a bottom-anchored dialog holding a four-column grid of MktMenu items and animates it into
 * view each time it is shown. Callers can chain setListData and setListener in either order,
 * because whichever call comes second wires the stored listener into the adapter. onCreate
 * stretches the window to full width and pins it to the bottom. The show listener registered in
 * init makes the content visible and runs the entry animation on it.
 */
package com.QuareTo.integrate.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.HomeModuleMktAdapter;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.view.dialog.effects.BaseEffects;

import java.util.List;

public class HomeBottomDialog extends Dialog {
    private Context mContext;
    private Effectstype mEffectstype = null;
    /**
     * Defaults to 500 ms. A value of -1 leaves the animator's own duration; any other value is
     * applied as its absolute value.
     */
    private int mDuration = 500;
    private View mViewContent;
    private HomeModuleMktAdapter mModuleAdapter;
    private HomeModuleMktAdapter.HomeMenuItemClickListener mClickListener;
    private RecyclerView mRecyclerView;
    private List<MktMenu> mDatas;

    public HomeBottomDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public HomeBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected HomeBottomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_bottom, null);
        mViewContent = view.findViewById(R.id.ll_layout);
        mRecyclerView = view.findViewById(R.id.rv);
        // Sets four columns, so eight menu items fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        setContentView(view);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mViewContent.setVisibility(View.VISIBLE);
                // Falls back to SlideBottom when no effect is stored.
                if (mEffectstype == null) mEffectstype = Effectstype.SlideBottom;
                start(mEffectstype);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width spans the screen and the height follows the content, so together with BOTTOM
        // gravity the dialog sits along the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Uses the dialog_obravik style instead of the bottom_dialog style used by the one-argument
     * constructor.
     */
    public static HomeBottomDialog getInstance(Context context) {
        return new HomeBottomDialog(context, R.style.dialog_obravik);
    }


    /**
     * 设置点击事件的监听
     *
     * @param clickListener
     * @return
     */
    public HomeBottomDialog setListener(HomeModuleMktAdapter.HomeMenuItemClickListener clickListener) {
        this.mClickListener = clickListener;
        // The adapter only exists after setListData has been given a non-empty list; setListData
        // hands the stored listener to the adapter it builds.
        if (mModuleAdapter != null) {
            mModuleAdapter.setClickListener(mClickListener);
        }
        return this;
    }
    public HomeBottomDialog setListData(List<MktMenu> datas) {
        // A null or empty list is ignored, which keeps any adapter and data from an earlier call.
        if (datas!=null&&datas.size()>0){
            this.mDatas = datas;
            // Each accepted call builds a new adapter that replaces the old one, which is why the
            // stored listener is attached again here.
            mModuleAdapter = new HomeModuleMktAdapter(mContext, mDatas, false);
            if (mClickListener != null) {
                mModuleAdapter.setClickListener(mClickListener);
            }
            mRecyclerView.setAdapter(mModuleAdapter);
        }
        return this;
    }

    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mViewContent);
    }

    public MktMenu getDataPositionStr(int position) {
        // Reads from the last accepted list; this throws if setListData never stored a list or if
        // position is outside that list.
        return mDatas.get(position);
    }
}
