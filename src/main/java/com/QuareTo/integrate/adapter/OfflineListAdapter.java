/*
 * Binds locally stored OfflineDispatch records into RecyclerView cards. Each holder's bindData
 * looks up the service type, work-order status and service content codes in DataDictionaryUtils
 * under three dictionary names. It fills the other fields with fixed labels and adds a 10dp bottom
 * margin only to the last card. A tap on a card reports its position to the ItemClickListener
 * given at construction.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.utils.DataDictionaryUtils;
import com.QuareTo.integrate.utils.DensityUtils;

import java.util.List;

public class OfflineListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<OfflineDispatch> mOfflineDispatches;
    /**
     * Fixed at construction, and when it is null no card gets a click handler.
     */
    private ItemClickListener mItemClickListener;

    public OfflineListAdapter(Context context, List<OfflineDispatch> data, ItemClickListener listener) {
        mContext = context;
        mOfflineDispatches = data;
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.offline_item, parent, false);
        return new OfflineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // OfflineViewHolder is the only holder type created, so this check passes for every row.
        if (holder instanceof OfflineViewHolder)
            ((OfflineViewHolder) holder).bindData(mOfflineDispatches.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return mOfflineDispatches == null ? 0 : mOfflineDispatches.size();
    }

    class OfflineViewHolder extends RecyclerView.ViewHolder {
        private View mVRoot;
        private TextView tvServeType;
        private TextView tvDispatchId;
        private TextView tvStatus;
        private TextView tvContentVin;
        private TextView tvProductVer;
        private TextView tvServeBp;
        private TextView tvServeTime;
        private TextView tvCustomer;

        public OfflineViewHolder(@NonNull View itemView) {
            super(itemView);
            mVRoot = itemView.findViewById(R.id.root);
            tvServeType = itemView.findViewById(R.id.tv_serve_type);
            tvDispatchId = itemView.findViewById(R.id.tv_dispatch_id);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvContentVin = itemView.findViewById(R.id.tv_content_vin);
            tvProductVer = itemView.findViewById(R.id.tv_product_ver);
            tvServeBp = itemView.findViewById(R.id.tv_serve_bp);
            tvServeTime = itemView.findViewById(R.id.tv_serve_time);
            tvCustomer = itemView.findViewById(R.id.tv_customer);
        }

        public void bindData(OfflineDispatch item, int position) {

            // With 5 items, position 4 gives 4 + 1 == 5 and gets the 10dp margin, while positions
            // 0 to 3 get 0.
            boolean isEnd = position + 1 == mOfflineDispatches.size();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mVRoot.getLayoutParams();
            if (isEnd) {
                layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 10);
            } else {
                // The reset is needed because holders are recycled, and a card that was once last
                // would otherwise keep its extra margin.
                layoutParams.bottomMargin = 0;
            }

            DataDictionary dataDictionary;
            // The service type's dictionary item number picks both a badge background and a short
            // label. Only the three listed item numbers change the badge.
            dataDictionary = DataDictionaryUtils.getDictionary(item.servType, "CSC.SERVICE.TYPE");
            if (dataDictionary != null) {
                if ("ZHZQ".equals(dataDictionary.itemno)) {
                    tvServeType.setBackgroundResource(R.drawable.offline_red_bg);
                    tvServeType.setText("召请");
                } else if ("ZHZD".equals(dataDictionary.itemno)) {
                    tvServeType.setBackgroundResource(R.drawable.offline_orange_bg);
                    tvServeType.setText("主动");
                } else if ("ZHFZ".equals(dataDictionary.itemno)) {
                    tvServeType.setBackgroundResource(R.drawable.offline_green_bg);
                    tvServeType.setText("辅助");
                }
            }

            // The work-order number is shown raw after a fixed label.
            tvDispatchId.setText("派工单号 " + item.woNo);

            // The status shows the dictionary's display name, and with no entry the view keeps its
            // current text.
            dataDictionary = DataDictionaryUtils.getDictionary(item.woStatus, "WO_STATUS");
            if (dataDictionary != null)
                tvStatus.setText(dataDictionary.cnname);

            dataDictionary = DataDictionaryUtils.getDictionary(item.content, "CSC.ZGC.FWNR");
            // A missing content entry leaves an empty prefix, so a vin of V1 displays as " ·V1".
            tvContentVin.setText((dataDictionary == null ? "" : dataDictionary.cnname) + " ·" + item.vin);
            tvProductVer.setText("• 设备型号 " + item.productVer);
            tvServeBp.setText("• 服务责任人 " + item.srvBpDesc);
            tvServeTime.setText("• " + item.createdate);
            tvCustomer.setText("客户名称：" + item.customerDesc);

            // The position captured here is the bind-time one, and it is passed unchanged when the
            // card is tapped.
            if (mItemClickListener != null)
                mVRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position);
                    }
                });
        }
    }

    /**
     * The caller receives the tapped card's adapter position through this.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
