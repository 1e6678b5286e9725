/*
 * Holds the order detail reply, serving as both the ResultBean type argument and its payload. It
 * carries the order's number, status and shop, and the money split into total_price, freight and
 * total_money. It also holds the times, express data, remarks, service contact and the goods as
 * OrderBean.OrderGoods. Every scalar is text, so amounts and times need parsing before use.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** Order detail reply; data is of the same type. address holds name, phone, area and detail. */
public class OrderDetailBean extends ResultBean<OrderDetailBean> {

    private String number;
    private String status;
    private String storeid;
    private String storename;
    /**
     * A positional list rather than named fields, so reading a part depends on the order of the
     * four entries. Check the size before indexing: get(3) throws on a list of three.
     */
    private List<String> address;
    /**
     * The three money fields are independent text. Nothing here checks that total_money equals
     * total_price plus freight, such as "100.00" plus "10.00" against "110.00".
     */
    private String total_price;
    private String freight;
    private String total_money;
    private String create_time;
    private String pay_time;
    private String express_name;
    private String express_orderid;
    private String express_url;
    private String remarks;
    private String surplus;
    /**
     * service_id and service_nickname mirror the same pair on StoreBean. This class keeps its own
     * copy and holds no StoreBean.
     */
    private String service_id;
    private String service_nickname;

    /** Read directly by OrderDetailsActivity. */
    public List<OrderBean.OrderGoods> goods;

    /**
     * Returns the same reference as the public field, so a change made through one is seen through
     * the other.
     */
    public List<OrderBean.OrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderBean.OrderGoods> goods) {
        this.goods = goods;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_orderid() {
        return express_orderid;
    }

    public void setExpress_orderid(String express_orderid) {
        this.express_orderid = express_orderid;
    }

    public String getExpress_url() {
        return express_url;
    }

    public void setExpress_url(String express_url) {
        this.express_url = express_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_nickname() {
        return service_nickname;
    }

    public void setService_nickname(String service_nickname) {
        this.service_nickname = service_nickname;
    }
}
