/*
 * Backs a grid with the list it was given, keeping that reference, so cells follow changes to the
 * list once the adapter is notified. getView inflates a cell only when no view is offered for
 * reuse, then fills its title and image from the ad at that position.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.AdInfoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter for the home page's advertisements: each cell shows the ad's picture and title.
 */
public class AdMenuListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AdInfoBean> adList;

    public AdMenuListAdapter(Context context, ArrayList<AdInfoBean> adList) {
        this.context = context;
        this.adList = adList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash.
        return adList == null ? 0 : adList.size();
    }

    @Override
    public AdInfoBean getItem(int position) {
        return adList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells skip inflation, but their views are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_menu, parent, false);
        }
        AdInfoBean ad = adList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_ad_name)).setText(ad.getAdName());
        // The picture url loads asynchronously into the reused image view on each bind.
        Picasso.get().load(ad.getAdUrl()).into((ImageView) convertView.findViewById(R.id.img_ad));
        return convertView;
    }
}
