/*
 * Models a page of goods as its own ResultBean payload. ShopHomeBean also nests it whole for its
 * recommended goods.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** A page of a shop's goods. */
public class GoodsListNewBean extends ResultBean<GoodsListNewBean> {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }
}
