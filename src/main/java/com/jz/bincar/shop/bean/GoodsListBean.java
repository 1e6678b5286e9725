package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

/**
 * Response whose data is a list of goods.
 */
public class GoodsListBean extends ResultBean<List<GoodsBean>> {
}
