/*
 * Holds one delivery address from a server reply, with every field kept as text, including the
 * default flag and the freight. It extends ResultBean parameterized with its own type and is
 * Serializable, so an instance can travel between screens as an extra. isDefault and getAllAddress
 * derive display values from the raw fields.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.io.Serializable;

/** A delivery address; the default-address reply carries one in data, with the freight to it. */
public class AddressBean extends ResultBean<AddressBean> implements Serializable {

    private String id;
    private String username;
    private String phone;
    private String area_code;
    private String area;
    private String detail;
    private String is_moren;
    private String freight;

    /** is_moren is "1" for the default address. */
    public boolean isDefault() {
        // Comparing from the literal side is null-safe: a missing flag, "0" or any text other than
        // exactly "1" gives false.
        return "1".equals(is_moren);
    }

    public String getAllAddress() {
        // A null part is dropped. For area "A" and detail "B" the result is "A B"; with a null
        // area it is just "B"; with both null it is the empty string.
        return (area == null ? "" : area + " ") + (detail == null ? "" : detail);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIs_moren() {
        return is_moren;
    }

    public void setIs_moren(String is_moren) {
        this.is_moren = is_moren;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
