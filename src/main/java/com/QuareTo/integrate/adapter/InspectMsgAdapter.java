/*
 * Shows a list of strings as one text row each in a ListView, reusing rows through a ViewHolder
 * kept in the view tag.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;

import java.util.ArrayList;

public class InspectMsgAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<String> inspectResult;
    private LayoutInflater mInflater;

    public InspectMsgAdapter(Context context, ArrayList<String> resultList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.inspectResult = resultList;
    }

    @Override
    public int getCount() {
        // The result list must be non-null, because its size is read directly.
        return inspectResult.size();
    }

    @Override
    public String getItem(int position) {
        return inspectResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The text view is inflated and looked up only for a new row. A recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.inspect_msg_item, null);
            holder = new ViewHolder();
            holder.resultInspect = (TextView) convertView
                    .findViewById(R.id.result_inspect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Whitespace at both ends is trimmed before display, so " ok\n" shows as "ok". A null
        // entry would throw here.
        holder.resultInspect.setText(inspectResult.get(position).trim());
        return convertView;
    }

    public class ViewHolder {
        public TextView resultInspect;
    }
}
