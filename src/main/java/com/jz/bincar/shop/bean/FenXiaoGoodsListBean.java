/*
 * Binds ResultBean's type parameter to a List of FenXiaoMeBean.FenXiaoGoods and adds no members.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class FenXiaoGoodsListBean extends ResultBean<List<FenXiaoMeBean.FenXiaoGoods>> {
}
