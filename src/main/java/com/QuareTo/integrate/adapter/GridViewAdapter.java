package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;

import java.util.ArrayList;

/**
 * Backs a grid of menu entries that can be reordered by dragging and deleted in edit mode.
 * hideView blanks the name of the dragged cell. swapView moves the entry within the list and keeps
 * its new position blank, and showHideView restores every name. Each bind starts an asynchronous
 * image load, and a late result is dropped if the cell has since been bound to another URL. Edit
 * mode follows the first entry's isChoose flag: when it is set, every cell shows a delete icon
 * that passes the cell's position to the registered listener.
 */
public class
GridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and changed in place by removeView, addView and swapView; getList returns
     * this same list.
     */
    ArrayList<IndexMenuBean> menuList;

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public GridViewAdapter(Context context, ArrayList<IndexMenuBean>  menuList) {
        this.context = context;
        this.menuList = menuList;
        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public TextView txtMenuName;
        public TextView txtMenuDesc;
        public ImageView imgMenuPic;
        public TextView textPleaseWait;
        public ImageView menu_choose;
    }

    /**
     * hidePosition is -1 when no cell is hidden. The delete listener must be set before edit mode
     * is shown, because the delete click calls it without a null check.
     */
    private LayoutInflater mInflater;
    // 隐藏的ITEM
    private int hidePosition = -1;
    // 删除回调
    public GridViewAdapter.OnDeleteClickLisenler lisenler;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_menu, null);
            holder = new ViewHolder();
            holder.txtMenuName =  (TextView) convertView
                    .findViewById(R.id.menuName);
            holder.txtMenuDesc =  (TextView) convertView
                    .findViewById(R.id.menuDesc);
            holder.imgMenuPic = (ImageView) convertView
                    .findViewById(R.id.menuPic);
            holder.textPleaseWait = (TextView) convertView
                    .findViewById(R.id.please_wait);
            holder.menu_choose = (ImageView) convertView.findViewById(R.id.menu_choose);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty name clears the waiting label; the name text itself is set again by the
        // hidden-position check below, so that check decides what is finally shown.
        if ("".equals(menuList.get(position).getMenuName())) {
            holder.textPleaseWait.setText("");
        }else{
            holder.txtMenuName.setText(menuList.get(position).getMenuName());
        }
        // The hidden cell loses only its name; its description and image are still bound.
        if (position != hidePosition) {
            holder.txtMenuName.setText(menuList.get(position).getMenuName());
        } else {
            // 隐藏当前Item
            holder.txtMenuName.setText("");
        }
        holder.txtMenuDesc.setText(menuList.get(position).getMenuDesc());

        // 此处设置显示图片
        final ViewHolder finalHolder = holder;
        // A new image load starts on every bind; the image view is tagged with the bound URL so a
        // late result from an earlier item is ignored.
        final String picUrl = menuList.get(position).getPicUrl();
        finalHolder.imgMenuPic.setTag(picUrl);
        finalHolder.imgMenuPic.setVisibility(View.VISIBLE);
        new AsyncImageLoadUtil(picUrl,
                new ImageLoadOperateHandler() {
                    @Override
                    public void netSuccess(Bitmap backValue) {
                        // The reference comparison works because the tag is this same picUrl
                        // object; a later bind stores a different object, even for an equal URL,
                        // so this result is dropped.
                        if (finalHolder.imgMenuPic.getTag() != picUrl) {
                            return;
                        }
                        finalHolder.imgMenuPic.setImageBitmap(backValue);
                        finalHolder.imgMenuPic.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void netFail(String erMessage) {
                        // 网络错误
                        if (finalHolder.imgMenuPic.getTag() != picUrl) {
                            return;
                        }
                        // INVISIBLE keeps the image's space in the cell so the layout does not
                        // shift on a failed load.
                        finalHolder.imgMenuPic.setVisibility(View.INVISIBLE);

                    }
                }).openCache(true).start();

        //选中编辑
        if(menuList.size()>0){
            // Edit mode is read from item 0 only; for example, if the first entry's isChoose is
            // true, every cell shows the delete icon and the highlight background, whatever its
            // own flag.
            if(menuList.get(0).isChoose){
                holder.menu_choose.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_main_check_bg));
            }else{
                holder.menu_choose.setVisibility(View.GONE);
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
        }else{
            holder.menu_choose.setVisibility(View.GONE);
        }

        //删除row
        holder.menu_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; the listener is expected to update the list
                // (for example with removeView), which refreshes every cell.
                lisenler.ondeleteClickLisenler(position);
            }
        });
        return convertView;
    }
    /** 隐藏指定位置的item */
    public void hideView(int pos) {
        hidePosition = pos;
        // Refreshing rebinds every cell so the blank moves to the new position.
        notifyDataSetChanged();
    }

    /** 显示被隐藏的item */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /** 移除view */
    public void removeView(int pos) {
        menuList.remove(pos);
        notifyDataSetChanged();
    }

    public void addView(IndexMenuBean item) {
        menuList.add(item);
        notifyDataSetChanged();
    }

    /** 交换view */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动，其他item的位置前移
        if (draggedPos < destPos) {

            // Forward move: insert a second reference after destPos, then remove the original,
            // whose index has not moved. Example: [A,B,C,D] moving 0 to 2 gives [A,B,C,A,D] and
            // then [B,C,A,D], so A ends at index 2. destPos must be below the list size.
            menuList.add(destPos + 1, (IndexMenuBean) getItem(draggedPos));
            menuList.remove(draggedPos);
        }
        // 从后向前拖动，其他item的位置后移
        else if (draggedPos > destPos) {
            // Backward move: inserting at destPos shifts the original up by one, hence the removal
            // at draggedPos + 1. Example: [A,B,C,D] moving 3 to 1 gives [A,D,B,C,D] and then
            // [A,D,B,C].
            menuList.add(destPos, (IndexMenuBean) getItem(draggedPos));
            menuList.remove(draggedPos + 1);
        }
        // Set even when the positions are equal, so the dragged cell's name stays blank until
        // showHideView is called.
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    public ArrayList<IndexMenuBean> getList() {
        // Returns the live list, not a copy, so it reflects every move and removal made here.
        return menuList;
    }

    public void setOnDeleteClickLisenler(GridViewAdapter.OnDeleteClickLisenler lisenler){
        this.lisenler = lisenler;
    }

    public interface OnDeleteClickLisenler{
        public void ondeleteClickLisenler(int position);
    }

}
