/*
 * Holds a shop's home page reply as its own ResultBean payload. It carries a StoreBean, a list of
 * ClassifyBean categories and the recommended goods, which are nested as a whole GoodsListNewBean
 * rather than as a plain list.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** A shop's home page: the shop, its categories and its recommended goods. */
public class ShopHomeBean extends ResultBean<ShopHomeBean> {

    private StoreBean info;
    private List<ClassifyBean> classify;
    /**
     * Being a GoodsListNewBean, this puts the goods one level deeper: read
     * getRecommend_goods().getGoods(), checking both results for null.
     */
    private GoodsListNewBean recommend_goods;

    public StoreBean getInfo() {
        return info;
    }

    public void setInfo(StoreBean info) {
        this.info = info;
    }

    public List<ClassifyBean> getClassify() {
        return classify;
    }

    public void setClassify(List<ClassifyBean> classify) {
        this.classify = classify;
    }

    public GoodsListNewBean getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(GoodsListNewBean recommend_goods) {
        this.recommend_goods = recommend_goods;
    }

    /**
     * A category with only an id and a name, both as text.
     */
    public static class ClassifyBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
