/*
 * A ResultBean typed with itself that groups three lists and a maxpage string: ShopBannerBean
 * banners, ShopSortBean classify entries and GoodsBean recommend_goods.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class MallHomeBean extends ResultBean<MallHomeBean> {

    /**
     * Holds the same element type that ShopHomeBannerAdapter.setData accepts.
     */
    private List<ShopBannerBean> banner;    //轮播图
    private List<ShopSortBean> classify;    //分类
    private String maxpage;
    /**
     * Holds GoodsBean, the item type that ShopGoodsAdapter binds.
     */
    private List<GoodsBean> recommend_goods;    //商品

    public List<ShopBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<ShopBannerBean> banner) {
        this.banner = banner;
    }

    public List<ShopSortBean> getClassify() {
        return classify;
    }

    public void setClassify(List<ShopSortBean> classify) {
        this.classify = classify;
    }

    public List<GoodsBean> getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(List<GoodsBean> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }
}
