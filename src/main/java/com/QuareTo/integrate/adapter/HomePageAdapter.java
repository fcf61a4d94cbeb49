/*
 * ListView adapter that shows each MessageMainBean as a row from item_main_single, with a title, a
 * time, content text and a fixed message image. getView reuses the convertView passed in by the
 * list. It keeps its child view lookups in a ViewHolder stored as the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.QuareTo.integrate.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MessageMainBean;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter {
	Context context;
	/**
	 * Must be non-null, because getCount and getView call it directly. It is public and is read
	 * fresh on every call.
	 */
	public ArrayList<MessageMainBean> messageMainList;
	private LayoutInflater mInflater;

	public HomePageAdapter(ArrayList<MessageMainBean> messageMainList, Context context) {
		this.context = context;
		this.messageMainList = messageMainList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messageMainList.size();
	}

	@Override
	public MessageMainBean getItem(int position) {
		return messageMainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not stay attached to a record when the list
		// changes.
		return position;
	}

	/**
	 * setBackground below needs API 16, and this annotation tells lint that the call is expected
	 * at that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_main_single, null);
			holder = new ViewHolder();
			holder.img_main_message = (ImageView) convertView.findViewById(R.id.img_main_message);
			holder.txt_main_message_tit = (TextView) convertView.findViewById(R.id.txt_main_message_tit);
			holder.txt_main_time = (TextView) convertView.findViewById(R.id.txt_main_time);
			holder.txt_main_next = (TextView) convertView.findViewById(R.id.txt_main_next);
			// Storing the holder as the tag is what lets later calls skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_main_time.setText(messageMainList.get(position).getMessageTime());
		holder.txt_main_next.setText(messageMainList.get(position).getMessageContent());
		holder.txt_main_message_tit.setText(messageMainList.get(position).getModuleName());
		// Every row gets the same drawable, set as the background rather than as the image.
		holder.img_main_message.setBackground(ContextCompat.getDrawable(context,R.drawable.message_main));
		return convertView;
	}

	public class ViewHolder {
		public ImageView id_div_img, img_main_message;
		public TextView txt_main_name, txt_main_next, txt_main_receive, txt_main_check, txt_main_time, txt_main_message_tit;
	}
}
