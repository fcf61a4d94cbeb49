/*
 * Wraps MenuRecyclerListAdapter so that, once a header EditItem is set, one extra row sits at
 * adapter position 0 and every inner row moves down by one. That row shows the header's title and
 * a four-column grid of its MenuItem list, and the grid is rebuilt on every bind with the click
 * and delete listeners set on this wrapper. Each bind also replaces the ItemTouchHelper on the
 * grid. Dragging swaps entries in the header's own list, so the EditItem keeps the new order.
 * setClick updates the live drag callback at once, and the grid's edit state on the next bind.
 */
package com.QuareTo.integrate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.bean.MenuItem;
import com.QuareTo.integrate.view.MyItemTouchHelperCallback;
import com.QuareTo.integrate.view.recyclerview.OnRecyclerItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Puts the chosen modules (the header group, MenuHeaderRecyclerGridAdapter) above the grouped list
 * of MenuRecyclerListAdapter. While editing, the header's modules can be dragged into a new order
 * (the drag manager, released with the screen) and removed with their delete badge.
 */
public class MenuRecyclerListHeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the header row, returned only for position 0 when a header is set; an inner
     * adapter type equal to this value would be taken for the header in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;
    private final MenuRecyclerListAdapter mInner;
    /**
     * Edit mode: passed to each new grid adapter and used as the drag callback's enable flag.
     */
    private boolean isClick;
    /** The most modules the header holds; the screen checks it before adding one. */
    private int mMaxSlots;
    private EditItem mHeader;
    private OnRecyclerItemClickListener<MenuItem> mChildItemClickListener;
    private MenuHeaderRecyclerGridAdapter.OnDeleteClickListener mDeleteClickListener;
    private MyItemTouchHelperCallback<MenuItem> mDragCallback;
    private ItemTouchHelper mDragManager;

    public MenuRecyclerListHeaderWrapper(MenuRecyclerListAdapter inner, boolean isClick) {
        mInner = inner;
        this.isClick = isClick;
    }

    public void addHeader(EditItem header) {
        mHeader = header;
    }

    public void setMaxSlots(int maxSlots) {
        mMaxSlots = maxSlots;
    }

    /**
     * Only the existing drag callback changes right away; the grid adapter gets the new value when
     * row 0 is bound again.
     */
    public void setClick(boolean click) {
        isClick = click;
        if (mDragCallback != null) {
            mDragCallback.setEnable(click);
        }
    }

    public void setOnChildItemClickListener(OnRecyclerItemClickListener<MenuItem> listener) {
        mChildItemClickListener = listener;
    }

    public void setOnDeleteClickListener(MenuHeaderRecyclerGridAdapter.OnDeleteClickListener listener) {
        mDeleteClickListener = listener;
    }

    /** A module joined the header group (already added to its list). */
    public void notifyChildDataAdded(MenuItem item) {
        // Rebinding row 0 rebuilds the whole grid from the header list, so the item argument is
        // not read.
        notifyItemChanged(0);
    }

    /** A module left the header group (already removed from its list). */
    public void notifyChildDataRemoved(MenuItem item) {
        notifyItemChanged(0);
    }

    /**
     * Detaching with null stops the helper from handling the grid's touches; done before every new
     * helper is attached and when the screen goes away.
     */
    public void releaseDragManager() {
        if (mDragManager != null) {
            mDragManager.attachToRecyclerView(null);
            mDragManager = null;
        }
    }

    private boolean hasHeader() {
        return mHeader != null;
    }

    @Override
    public int getItemViewType(int position) {
        // Inner positions shift by one when the header exists: with a header, position 3 asks the
        // inner adapter for its position 2.
        return hasHeader() && position == 0 ? TYPE_HEADER : mInner.getItemViewType(position - (hasHeader() ? 1 : 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER) {
            return mInner.onCreateViewHolder(parent, viewType);
        }
        // The header row reuses the group row layout and fills its tv_type_name and rv_modules
        // views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_all_menu_item, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass holds the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // The cast holds as long as every non-header holder came from the inner adapter's
            // onCreateViewHolder.
            mInner.onBindViewHolder((MenuRecyclerListAdapter.GroupHolder) holder, position - (hasHeader() ? 1 : 0));
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.tv_type_name);
        title.setText(mHeader.getGroupTitle());
        RecyclerView modules = holder.itemView.findViewById(R.id.rv_modules);
        // A recycled header view keeps its layout manager; only the adapter is replaced on each
        // bind.
        if (modules.getLayoutManager() == null) {
            modules.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        }
        // The grid and the drag callback share this list object, so swaps made while dragging
        // change the header's order directly.
        List<MenuItem> chosen = mHeader.getMenuItemList();
        MenuHeaderRecyclerGridAdapter grid = new MenuHeaderRecyclerGridAdapter(chosen, isClick);
        grid.setOnItemClickListener(mChildItemClickListener);
        grid.setOnDeleteClickListener(mDeleteClickListener);
        modules.setAdapter(grid);
        // The previous helper is detached first, so a grid never has two helpers attached.
        releaseDragManager();
        if (mDragManager == null) {
            mDragCallback = new MyItemTouchHelperCallback<>(holder.itemView.getContext(), new MyItemTouchHelperCallback.ItemTouchHelperCallback() {
                @Override
                public void onMove(int fromPosition, int toPosition) {
                    // Negative positions, such as RecyclerView.NO_POSITION, are ignored rather
                    // than passed to Collections.swap, which would throw.
                    if (fromPosition < 0 || toPosition < 0) {
                        return;
                    }
                    // Swapping, then notifyItemMoved, keeps the list and the grid in step: moving
                    // 0 to 1 turns [A, B, C] into [B, A, C].
                    Collections.swap(chosen, fromPosition, toPosition);
                    RecyclerView.Adapter<?> adapter = modules.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemMoved(fromPosition, toPosition);
                    }
                }

                @Override
                public void onItemDelete(int postion) {
                }
            });
            // The new callback starts in the current edit state.
            mDragCallback.setEnable(isClick);
            mDragManager = new ItemTouchHelper(mDragCallback);
            mDragManager.attachToRecyclerView(modules);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return mInner.getItemCount() + (hasHeader() ? 1 : 0);
    }
}
