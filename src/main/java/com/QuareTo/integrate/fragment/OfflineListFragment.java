/*
 * Shows the offline dispatch records stored in the local database as a list, filtered by the
 * "type" argument. onCreateView reads that argument, ties a dictionary refresh to an RxLife that
 * onDestroy disposes, builds the RecyclerView and adapter, and then loads the rows. The adapter
 * holds the same mOfflineDispatches list object, so reloads clear and refill it in place. Tapping
 * a row opens OfflineActivity with that record in the "offlineData" extra.
 */
package com.QuareTo.integrate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.offline.OfflineActivity;
import com.QuareTo.integrate.adapter.OfflineListAdapter;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.db.service.DbServiceFactory;
import com.QuareTo.integrate.net.RxLife;
import com.QuareTo.integrate.utils.DataDictionaryUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineListFragment extends Fragment implements OfflineListAdapter.ItemClickListener {
    private OfflineListAdapter mOfflineListAdapter;
    private List<OfflineDispatch> mOfflineDispatches = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private int mType;
    private RxLife mRxLife;
    /**
     * Each nonzero type maps to a serve type code in initData; TYPE_ALL loads every record.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ZQ = 1;
    public static final int TYPE_ZD = 2;
    public static final int TYPE_FZ = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_list, container, false);
        // The fragment must be created with arguments; if the "type" key is absent, getInt returns
        // 0, which is TYPE_ALL.
        mType = getArguments().getInt("type");

        mRxLife = RxLife.create();
        // Labels of the rows and the order screens come from the server's data dictionary.
        DataDictionaryUtils.updateDictionaryFromNet(mRxLife);
        // init must come before initData, because initData notifies the adapter that init creates.
        init(root);
        initData();
        return root;
    }

    private void init(View root) {
        mRecyclerView = root.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the list instance itself, so the list must be changed in place, never
        // reassigned.
        mOfflineListAdapter = new OfflineListAdapter(getActivity(), mOfflineDispatches, this);
        mRecyclerView.setAdapter(mOfflineListAdapter);
    }

    private void initData() {
        // For example, mType 2 gives "ZHZD". Type 0 never uses this value, and values other than 1
        // to 3 leave it empty.
        String serveType = "";
        switch (mType) {
            case 1:
                serveType = "ZHZQ";
                break;
            case 2:
                serveType = "ZHZD";
                break;
            case 3:
                serveType = "ZHFZ";
                break;
        }
        List<OfflineDispatch> offlineList;
        if (mType == TYPE_ALL) {
            offlineList = DbServiceFactory.getOfflineDispatchService().getAllOfflineDispatches();
        } else {
            offlineList = DbServiceFactory.getOfflineDispatchService().getOfflineDispatchByServeType(serveType);
        }

        // 先清空数据
        mOfflineDispatches.clear();
        mOfflineDispatches.addAll(offlineList);
        mOfflineListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the dictionary request tied to mRxLife in onCreateView.
        mRxLife.destroy();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), OfflineActivity.class);
        // The record is put into the Intent as an extra, so a copy of the entity travels to
        // OfflineActivity.
        intent.putExtra("offlineData", mOfflineDispatches.get(position));
        startActivity(intent);
    }
}
