/*
 * Binds ResultBean's type parameter to a List of AddressBean and adds no members.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class AddressListBean extends ResultBean<List<AddressBean>> {
}
