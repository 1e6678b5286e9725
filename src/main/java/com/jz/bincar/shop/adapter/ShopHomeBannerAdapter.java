/*
 * Feeds ShopBannerBean images to a ViewPager, one ImageView per page, and forwards taps to an
 * IBannerViewClickListener. destroyItem puts the discarded view into a pool. instantiateItem
 * reuses the first pooled view, detaching it from its old parent, or creates a new one. setData
 * only replaces the backing list, so the caller must call notifyDataSetChanged for the pager to
 * see the change.
 */
package com.jz.bincar.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jz.bincar.shop.bean.ShopBannerBean;
import com.jz.bincar.shop.interfaces.IBannerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeBannerAdapter extends PagerAdapter {


    /**
     * Pool of ImageViews handed back by destroyItem and taken again in first-in, first-out order.
     */
    private List<ImageView> recyclerViewList = null;
    private List<ShopBannerBean> dataList = null;
    private IBannerViewClickListener listener;
    private Context context;

    public ShopHomeBannerAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
        recyclerViewList = new ArrayList<>();
    }

    public void setListener(IBannerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given elements into the internal list; a null or empty list leaves the adapter
     * with no pages.
     */
    public void setData(List<ShopBannerBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // keep the view for reuse in instantiateItem
        ImageView imageView = (ImageView) object;
        recyclerViewList.add(imageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position onto the list, e.g. position 4 with 3 banners gives index 1;
        // ViewPager only asks for positions below getCount(), so the list is non-empty here.
        int currentItem = position % dataList.size();
        ShopBannerBean fxGoods = dataList.get(currentItem);
        ImageView imageView;
        if (recyclerViewList.size() > 0) {
            imageView = recyclerViewList.remove(0);
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(imageView);
            }
        } else {
            imageView = new ImageView(context);
        }
        Glide.with(context).asBitmap().load(fxGoods.getImg()).centerCrop().into(imageView);
        // This replaces the listener left over from the view's previous page, so a tap always
        // reports the most recently bound banner and index.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                boolean result = listener.onItemOnclick(v, fxGoods, currentItem);
                if (result) {

                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
