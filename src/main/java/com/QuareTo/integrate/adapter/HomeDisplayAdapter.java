/*
 * Binds a list of HomeDisplay records into RecyclerView rows inflated from home_presentation_item,
 * one row per record. onCreateViewHolder inflates a row and caches its four child views in
 * DisplayViewHolder. onBindViewHolder then fills each row from the record at that position with a
 * name, an icon, a scaled amount and a rate string. The icon is picked by setIcon from a fixed set
 * of codes held in imgUrl, not loaded from a URL.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.HomeDisplay;

import java.util.List;

public class HomeDisplayAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports no rows and onBindViewHolder is never
     * reached.
     */
    private List<HomeDisplay> mHomeDisplays;

    public HomeDisplayAdapter(Context context, List<HomeDisplay> homeDisplays) {
        this.mContext = context;
        this.mHomeDisplays = homeDisplays;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_presentation_item, parent, false);
        return new DisplayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisplayViewHolder viewHolder = (DisplayViewHolder) holder;
        HomeDisplay homeDisplay = mHomeDisplays.get(position);
        viewHolder.tvName.setText(homeDisplay.name);
        setIcon(viewHolder.ivIcon, homeDisplay.imgUrl);
        // expectAmt must be a decimal integer string, because Long.parseLong throws on null or
        // non-numeric text. The long is divided by 100000000 as a float, so "250000000" gives 2.5,
        // which is shown as "2.50".
        float amount = Long.parseLong(homeDisplay.expectAmt) * 1.0f / (100000000 );
        viewHolder.tvMoney.setText(String.format("%.2f", amount));
        // expectAmtRate is shown exactly as received, with no formatting.
        viewHolder.tvPercent.setText(homeDisplay.expectAmtRate);
    }

    /**
     * Each known code maps to one bundled drawable, and any other code sets no image on the view.
     * A null code throws, because a switch on a String dereferences it.
     */
    private void setIcon(ImageView view, String moduleCode){
        switch (moduleCode){
            case "jb_zl":
                view.setImageResource(R.drawable.obravik_icon_small);
                break;
            case "jb_sy":
                view.setImageResource(R.drawable.sany_icon_small);
                break;
            case "jb_xg":
                view.setImageResource(R.drawable.xugong_icon_small);
                break;
            case "jb_lg":
                view.setImageResource(R.drawable.liugong_icon_small);
                break;
            case "jb_ng":
                view.setImageResource(R.drawable.lingong_icon_small);
                break;
            case "jb_xb":
                view.setImageResource(R.drawable.xingbang_icon);
                break;
            case "jb_dl":
                view.setImageResource(R.drawable.dingli_icon);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mHomeDisplays == null ? 0 : mHomeDisplays.size();
    }

    class DisplayViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once per inflated row, so binding only sets values and does not search the
         * view tree.
         */
        TextView tvName, tvMoney, tvPercent;
        ImageView ivIcon;
        public DisplayViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvPercent = itemView.findViewById(R.id.tv_percent);
        }
    }
}
