/*
 * Performs an operation on one points goods item and carries a delivery address. After the base
 * attributes it writes the session attributes, a checksum that also covers goods_id, and goods_id
 * itself. It then writes an addr child whose name and tel attributes and whose text come from the
 * Address.
 */
package com.selnovia.wanyemarket.net.points;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 积分商品操作，附收货地址
 */
public class GoodsOpRequest extends ApiRequest {
    User user = new User();
    String goodsId = "";
    Address address;

    public GoodsOpRequest(User user, String goodsId, Address address) {
        this.user = user;
        this.goodsId = goodsId;
        this.address = address;

    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        // Unlike the other requests, goodsId sits between sid and time in the checksum input. For
        // example sid "s9", goods id "g1", time "100", c_s 2 and r_key 5 give "s9g110025".
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + goodsId + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "goods_id", goodsId);


        // address is dereferenced from here on, so the constructor must be given a non-null
        // Address. addr has to follow every attribute of the outer element, since attributes
        // cannot be added after a child tag starts.
        xmlSerializer.startTag(null, "addr");
        xmlSerializer.attribute(null, "name", address.getName());
        xmlSerializer.attribute(null, "tel", address.getTel());
        xmlSerializer.text(address.getAddress());
        xmlSerializer.endTag(null, "addr");


    }

    @Override
    protected String getApiMethod() {
        return "yh_points_goodsop" + getSuffix();
    }
}
