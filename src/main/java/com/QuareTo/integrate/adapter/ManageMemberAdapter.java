/*
 * Lists members with an avatar and a name. The constructor builds a rounded copy of a bundled
 * avatar once. Every Glide load reuses it as both the placeholder and the error image. The loaded
 * avatar is rounded with the same 5 dp radius, so the default and the real image look alike. Rows
 * are recycled through a ViewHolder kept in the view tag.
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
import com.QuareTo.integrate.utils.download.BitmapUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ManageMemberAdapter extends BaseAdapter {
    private Context mContext;
    private List<CallUserInfo> mUserInfos;
    private BitmapDrawable mDefaultDrawable;

    public ManageMemberAdapter(List<CallUserInfo> mUserInfos, Context context) {
        this.mContext = context;
        this.mUserInfos = mUserInfos;
        // The resource must be a bitmap drawable, because it is cast to BitmapDrawable to reach
        // its pixels.
        Bitmap oldBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.call_user_img)).getBitmap();
        // Rounds the corners at the bitmap's full size. The 5 dp radius is converted to pixels for
        // this screen's density, the same radius the Glide transformation uses below.
        Bitmap roundBitmap = BitmapUtils.getRoundBitmapByShader(oldBitmap, oldBitmap.getWidth(), oldBitmap.getHeight(), DensityUtils.dp2px(mContext, 5), 0);
        mDefaultDrawable = new BitmapDrawable(roundBitmap);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mUserInfos == null ? 0 : mUserInfos.size();
    }

    @Override
    public CallUserInfo getItem(int position) {
        return mUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_manage, null);
            holder = new ViewHolder();
            holder.icon_member = (ImageView) convertView.findViewById(R.id.icon_member);
            holder.member_user_name = (TextView) convertView.findViewById(R.id.member_user_name);
            holder.member_status = (TextView) convertView.findViewById(R.id.member_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem has no null guard. It is reached only for positions below getCount, which is 0
        // when the list is null.
        CallUserInfo callUserInfo = getItem(position);

        // RoundedCornersTransformation takes the radius in pixels and a margin of 0, so the
        // corners match the rounded default drawable.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 5), 0));
        // The default drawable covers both the wait and a failed load. Glide replaces any earlier
        // request on this ImageView, so a recycled row does not keep showing another member's
        // avatar.
        GlideApp.with(mContext).load(callUserInfo.getImgUrl()).placeholder(mDefaultDrawable).error(mDefaultDrawable).apply(options).into(holder.icon_member);
        holder.member_user_name.setText(callUserInfo.getUserName());
        return convertView;
    }

    public class ViewHolder {

        public ImageView icon_member;
        public TextView member_user_name, member_status;

    }

}
