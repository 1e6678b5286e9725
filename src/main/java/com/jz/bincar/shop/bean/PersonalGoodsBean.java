/*
 * Holds one distributor's goods as its own ResultBean payload: the distributor's id as received
 * and a list that reuses FenXiaoMeBean.FenXiaoGoods.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** Goods that one distributor sells, with the distributor's encrypted user id. */
public class PersonalGoodsBean extends ResultBean<PersonalGoodsBean> {

    /**
     * Kept exactly as received; nothing here decodes or checks it.
     */
    private String retail_userid;
    private List<FenXiaoMeBean.FenXiaoGoods> list;

    public String getRetail_userid() {
        return retail_userid;
    }

    public void setRetail_userid(String retail_userid) {
        this.retail_userid = retail_userid;
    }

    public List<FenXiaoMeBean.FenXiaoGoods> getList() {
        return list;
    }

    public void setList(List<FenXiaoMeBean.FenXiaoGoods> list) {
        this.list = list;
    }
}
