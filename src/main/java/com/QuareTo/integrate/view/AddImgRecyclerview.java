/*
 * Shows a list of items in a four-column grid through an AddImgAdapter that is built once, in
 * init, over this view's own list. setImgs and addImg change that one list in place and then call
 * notifyDataSetChanged, so the adapter and this view always share the same list object.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.adapter.AddImgAdapter;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddImgRecyclerview<T> extends RecyclerView {

    /**
     * init passes this exact object to the adapter, so the code changes its contents and never
     * reassigns the field.
     */
    private List<T> mImgs = new ArrayList<>();

    private AddImgAdapter mAdapter;

    public AddImgRecyclerview(@NonNull Context context) {
        super(context);
        init();
    }

    public AddImgRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddImgRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The mImgs field initializer has already run when the constructors call this, so the adapter
     * is never handed a null list.
     */
    private void init() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));

        addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(5), 4));

        mAdapter = new AddImgAdapter(getContext(), mImgs);

        setAdapter(mAdapter);
    }

    /**
     * A null argument is ignored and keeps the current items. Otherwise the contents are replaced
     * with the given elements, so later edits to the caller's list do not reach the grid.
     */
    public void setImgs(List<T> imgs) {
        if (imgs != null) {
            mImgs.clear();
            mImgs.addAll(imgs);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy. Edits made through it skip the notifyDataSetChanged call
     * that setImgs and addImg make.
     */
    public List<T> getImgs() {
        return mImgs;
    }

    /**
     * Appends at the end and rebinds the whole grid rather than one inserted position.
     */
    public void addImg(T img) {
        mImgs.add(img);
        mAdapter.notifyDataSetChanged();
    }

    public void setAddClickListener(OnClickListener listener) {
        mAdapter.setAddListener(listener);
    }
}
