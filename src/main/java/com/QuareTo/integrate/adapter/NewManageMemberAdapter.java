/*
 * Shows call users in a ListView, each row with an avatar, name, home-binding status and tags. The
 * constructor rounds the bundled default avatar once with a 5dp corner radius. Every row then
 * reuses that drawable as Glide's placeholder and error image while the remote avatar loads with
 * the same 5dp rounding, so both look alike. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.QuareTo.integrate.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.GlideApp;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.download.BitmapUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/*
 * show all  the call-user from server
 * */
public class NewManageMemberAdapter extends BaseAdapter {

    private List<CallUserInfo> mUserInfos;
    private Context mContext;
    /**
     * Built once and shared by all rows, so the default image is not rounded again on each
     * getView.
     */
    private BitmapDrawable mDefaultDrawable;

    public NewManageMemberAdapter(List<CallUserInfo> mUserInfos, Context context) {
        super();
        this.mContext = context;
        this.mUserInfos = mUserInfos;
        //把默认图片设置成圆角
        Bitmap defaultBitmap = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.call_user_img)).getBitmap();
        Bitmap roundBitmap = BitmapUtils.getRoundBitmapByShader(defaultBitmap, defaultBitmap.getWidth(), defaultBitmap.getHeight(), DensityUtils.dp2px(mContext,5),0);
        mDefaultDrawable = new BitmapDrawable(roundBitmap);
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of failing.
        return mUserInfos == null ? 0 : mUserInfos.size();
    }

    @Override
    public CallUserInfo getItem(int position) {

        // Indexes the list directly, so position must be below getCount.
        return mUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Holder fields are looked up only when a row is inflated, and recycled rows reuse
            // them from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_member_manage, null);
            holder = new ViewHolder();
            holder.icon_member = convertView.findViewById(R.id.icon_member);
            holder.member_user_name =  convertView.findViewById(R.id.member_user_name);
            holder.member_status =  convertView.findViewById(R.id.member_status);
            holder.member_call_status =  convertView.findViewById(R.id.member_call_status);
            holder.member_tags_txt = convertView.findViewById(R.id.member_tags_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is read through getItem, so the same bounds rule applies.
        CallUserInfo userInfo = getItem(position);

        // The radius matches the one used for the default drawable, so the loaded avatar and its
        // placeholder have the same corners.
        RequestOptions requestOptions= new RequestOptions()
                .transform(new RoundedCornersTransformation(DensityUtils.dp2px(mContext,5),0));
        // Loading into a recycled ImageView replaces the earlier Glide request for that view, so a
        // scrolled-away user's avatar does not land in this row.
        GlideApp.with(mContext)
                .load(userInfo.getImgUrl())
                .placeholder(mDefaultDrawable)
                .error(mDefaultDrawable)
                .apply(requestOptions)
                .into(holder.icon_member);

        //用户名
        holder.member_user_name.setText(userInfo.getUserName());
        //人员绑定状态
        holder.member_status.setText(StringUtils.USER_STATUS.getCnName(userInfo.getInHomeStatus()));
        //人员标签名称
        holder.member_tags_txt.setText(userInfo.getTags());

        return convertView;
    }

    public class ViewHolder {
        public TextView member_user_name, member_status,member_call_status,member_tags_txt;
        public ImageView icon_member;
    }

}
