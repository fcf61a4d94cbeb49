/*
 * Lists map POI search results in a ListView. Each row has a title, a subtitle built from city
 * name, area name and snippet, and a check image. setData swaps the list and redraws the view.
 * Each row passes a tap on the row to onItemClick and a tap on the check image to onConfirm of the
 * registered listener. A selected position is also kept, which callers set and read.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {

    /**
     * Starts at 0 and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<PoiItem> data;
    private OnItemClickListener mListener;

    public SearchPoiAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is zero until setData is called.
        this.data = new ArrayList<>();
    }

    public void setData(List<PoiItem> data) {
        // A null list is accepted, and getCount then reports zero.
        this.data = data;
        // Redraws the list at once with the new items.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly, so i must be below getCount.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_map_search_poi, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bindView(i);
        return view;
    }

    class ViewHolder {
        View rootView;
        TextView textTitle;
        TextView textSubTitle;
        View imageCheck;

        public ViewHolder(View root) {
            rootView = root;
            textTitle = root.findViewById(R.id.text_title);
            textSubTitle = root.findViewById(R.id.text_title_sub);
            imageCheck = root.findViewById(R.id.image_check);
        }

        public void bindView(int i) {
            // Guards against an index past the current list, such as a stale position after
            // setData supplied a shorter list.
            if (i >= data.size())
                return;
            PoiItem poiItem = data.get(i);
            textTitle.setText(poiItem.getTitle());
            // Null parts become empty strings, so city A, a null area and snippet B give AB with
            // no separators.
            String subTitle = (poiItem.getCityName() == null ? "" : poiItem.getCityName())
                    + (poiItem.getAdName() == null ? "" : poiItem.getAdName())
                    + (poiItem.getSnippet() == null ? "" : poiItem.getSnippet());
            textSubTitle.setText(subTitle);
            // The subtitle is hidden only for the first row when its id is regeo, and the same id
            // at any other position still shows it.
            textSubTitle.setVisibility(i == 0 && poiItem.getPoiId().equals("regeo") ? View.GONE : View.VISIBLE);
            // Listeners are replaced on each bind so taps refer to the item now shown. mListener
            // is read at tap time, so a listener registered later still receives taps.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onItemClick(poiItem);
                }
            });
            imageCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onConfirm(poiItem);
                }
            });
        }
    }

    /**
     * onItemClick fires for a tap anywhere on the row, and onConfirm only for a tap on the check
     * image.
     */
    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);

        void onConfirm(PoiItem poiItem);
    }
}
