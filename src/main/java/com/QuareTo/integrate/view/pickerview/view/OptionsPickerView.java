/*
 * Builds a full-width dialog at the bottom of the screen from R.layout.pickerview_options and
 * fills its ListView with one row per item through setPicker. The selected index lives in
 * mSelected: a row tap changes it and redraws the rows, each drawn row reads it for its colour and
 * fade, and the submit button hands it to the listener. setPicker must run before show for any
 * rows to appear, and again whenever the list changes.
 */
package com.QuareTo.integrate.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.view.pickerview.listener.OnOptionsSelectListener;
import com.QuareTo.integrate.view.wheelview.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one list of options: a tap selects a row (the first row at the start; the
 * selected row shows in the primary colour), "确定" reports the selected index to the listener and
 * closes, "取消" closes. Items show IPickerViewData's text, else their toString().
 */
public class OptionsPickerView<T> {

    private Dialog mDialog;
    private ListView mListView;
    private View mBtnSubmit;
    private OnOptionsSelectListener mListener;
    private int mItemVisibleCount;
    private float mLineSpacingMultiplier;
    private boolean mAlphaGradient;
    /**
     * Holds the list passed to setPicker as given; later code uses only its size, to check the
     * selection on submit.
     */
    private List<T> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int itemVisibleCount, float lineSpacingMultiplier, boolean alphaGradient) {
        mListener = listener;
        mItemVisibleCount = itemVisibleCount;
        mLineSpacingMultiplier = lineSpacingMultiplier;
        mAlphaGradient = alphaGradient;
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        ((TextView) root.findViewById(R.id.tvTitle)).setText(title);
        mListView = root.findViewById(R.id.options_list);
        mBtnSubmit = root.findViewById(R.id.btnSubmit);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        // The window is read after setContentView; bottom gravity and a match-parent width make
        // the dialog a sheet along the bottom edge.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // On an empty list mSelected is 0 and the size is 0, so the dialog closes without
                // a report; the second and third indexes are always 0 because there is one column.
                if (mListener != null && mSelected < mItems.size()) {
                    mListener.onOptionsSelect(mSelected, 0, 0, v);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redrawing every row lets getView move the highlight from the old row to the new
                // one.
                mSelected = position;
                ((ArrayAdapter<?>) mListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    public void setPicker(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        // A new list always starts with its first row selected.
        mSelected = 0;
        List<String> texts = new ArrayList<>();
        for (T item : mItems) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        // Converts 24 dp times the multiplier to pixels: density 3 and multiplier 1.6 give 115.2,
        // truncated to 115.
        final int rowHeight = (int) (mListView.getResources().getDisplayMetrics().density * 24 * mLineSpacingMultiplier);
        mListView.setAdapter(new ArrayAdapter<String>(mListView.getContext(), android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setMinHeight(rowHeight);
                row.setGravity(Gravity.CENTER);
                // Colour and fade are chosen at each draw from mSelected, so a recycled row never
                // keeps an old highlight.
                row.setTextColor(row.getResources().getColor(position == mSelected ? R.color.color_primary : R.color.txt_51));
                row.setAlpha(mAlphaGradient && position != mSelected ? 0.5f : 1f);
                return row;
            }
        });
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Longer lists get a fixed height of mItemVisibleCount rows and scroll: 10 items, 7
        // visible and 115 px rows give 805 px; shorter lists wrap their content.
        params.height = texts.size() > mItemVisibleCount ? rowHeight * mItemVisibleCount : ViewGroup.LayoutParams.WRAP_CONTENT;
        mListView.setLayoutParams(params);
    }

    public void show() {
        mDialog.show();
    }
}
