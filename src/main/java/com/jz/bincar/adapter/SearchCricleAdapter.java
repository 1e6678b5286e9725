/*
 * Supplies ListView rows for circle search results, inflating item_search_user_cricle and keeping
 * a ViewHodler in the view's tag so recycled views skip the lookups. Each row shows the circle
 * logo cropped to a circle, its name, its intro and a join icon chosen from is_ingroup.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.bean.SearchCricleBean;
import com.jz.bincar.utils.MyUtils;

import java.util.List;

public class SearchCricleAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	List<SearchCricleBean.DataBean> list;
	private Context context;
	public SearchCricleAdapter(Context context, List<SearchCricleBean.DataBean> list) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list==null ? 0:list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change whenever the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		if (convertView==null) {
			hodler=new ViewHodler();
			// Inflating with a null parent ignores the layout parameters of the item's root view.
			view=inflater.inflate(R.layout.item_search_user_cricle, null);
			hodler.mIvHead = view.findViewById(R.id.iv_head);//头像
			hodler.mIvVip = view.findViewById(R.id.iv_vip);//vip
			hodler.mIvFollow = view.findViewById(R.id.iv_follow);
			hodler.mTvNickname = view.findViewById(R.id.tv_nickname);
			hodler.mTvJianjie = view.findViewById(R.id.tv_jianjie);

			view.setTag(hodler);
		}else {
			view=convertView;
			hodler=(ViewHodler) view.getTag();
		}
		SearchCricleBean.DataBean dataBean = list.get(position);
		// Uses the application context, so the load is not tied to an activity's lifecycle.
		Glide.with(context.getApplicationContext())
				.load(dataBean.getLogo())
				.apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(hodler.mIvHead);
		// The VIP badge is always hidden for circle rows.
		hodler.mIvVip.setVisibility(View.GONE);//vip
		// Only "0" shows the not-joined icon; any other value, including null, shows the joined
		// icon.
		if ("0".equals(dataBean.getIs_ingroup())){
			hodler.mIvFollow.setImageResource(R.mipmap.cricle_join_false);
		}else {
			hodler.mIvFollow.setImageResource(R.mipmap.cricle_join_true);
		}
		hodler.mTvNickname.setText(dataBean.getName());
		// Otherwise the text is cleared, so a recycled row never keeps a previous row's intro.
		if (MyUtils.isStringBoolean(dataBean.getIntro())){
			hodler.mTvJianjie.setText(dataBean.getIntro());
		}else {
			hodler.mTvJianjie.setText("");
		}

		return view;
	}
	
	public class ViewHodler{
		ImageView  mIvHead,mIvVip,mIvFollow;
		TextView mTvNickname,mTvJianjie;
		TextView tv_type,tv_money;

	}
}
