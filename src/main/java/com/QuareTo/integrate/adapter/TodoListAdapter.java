package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.TodoMessage;
import com.QuareTo.integrate.utils.StringUtils;

import java.util.List;

public class TodoListAdapter extends RecyclerView.Adapter {

    /**
     * Used only to obtain a LayoutInflater when rows are created.
     */
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so no item is ever fetched from it.
     */
    private List<TodoMessage> mTodoMessages;
    private TodoItemClickListener mItemClickListener;

    public TodoListAdapter(Context context, List<TodoMessage> todoMessages) {
        mContext = context;
        mTodoMessages = todoMessages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.todo_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        TodoMessage todoMessage = mTodoMessages.get(position);
        // Holders are reused, so the tag is hidden with GONE when the name is blank; otherwise a
        // previous row's partner name would still show.
        if (StringUtils.isNotBlank(todoMessage.partnername)) {
            viewHolder.tvTag.setText(todoMessage.partnername);
            viewHolder.tvTag.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.tvTag.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(todoMessage.messageContent)) {
            viewHolder.tvTitle.setText(todoMessage.messageContent);
        }
        else {
            // Blank content clears the text so a recycled holder does not keep the previous row's
            // title; the time below follows the same rule.
            viewHolder.tvTitle.setText("");
        }
        if (StringUtils.isNotBlank(todoMessage.messageTime)) {
            viewHolder.tvTime.setText(todoMessage.messageTime);
        }
        else {
            viewHolder.tvTime.setText("");
        }
        // The listener is checked at bind time, so setting it after rows are bound only affects
        // rows bound afterwards.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(todoMessage);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTodoMessages == null ? 0 : mTodoMessages.size();
    }

    public TodoItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(TodoItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Looks up the three text views once per inflated row, so each later bind reuses them without
     * new findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvTag;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Callback that receives the tapped row's message object.
     */
    public interface TodoItemClickListener {
        void onItemClick(TodoMessage todoMessage);
    }
}
