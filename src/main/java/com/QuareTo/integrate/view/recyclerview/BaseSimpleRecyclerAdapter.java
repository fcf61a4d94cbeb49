package com.QuareTo.integrate.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses make and bind the holders, this class
 * hands a tap on an item to its click listener with the item and its position.
 */
public abstract class BaseSimpleRecyclerAdapter<VH extends RecyclerView.ViewHolder, RI extends BaseRecyclerItem>
        extends RecyclerView.Adapter<VH> {
    protected List<RI> mRecyclerItems;
    protected OnRecyclerItemClickListener<RI> mItemClickListener;
    /** Handed to the click listener as its first position, e.g. the group the items belong to. */
    protected int mParentPosition;

    public BaseSimpleRecyclerAdapter(List<RI> recyclerItems) {
        mRecyclerItems = recyclerItems;
    }

    public abstract VH createRecyclerViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, RI item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The list is read at bind time, so changes to it reach the screen only after a notify
        // call.
        RI item = mRecyclerItems.get(position);
        bindViewHolder(holder, item);
        // A new listener on each bind replaces the one for the item the holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // The item is the one bound, while the position is read at the tap. It is
                    // RecyclerView.NO_POSITION while the item is being removed.
                    mItemClickListener.onItemClick(view, item, mParentPosition, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return mRecyclerItems == null ? 0 : mRecyclerItems.size();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<RI> listener) {
        mItemClickListener = listener;
    }

    public void setParentPosition(int parentPosition) {
        // The value is read at each tap, so the change counts from the next tap without a rebind.
        mParentPosition = parentPosition;
    }
}
