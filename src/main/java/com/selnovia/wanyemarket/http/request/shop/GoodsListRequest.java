/*
 * Lists the goods in one shop, filtered by a SearchCondition. After the shared session and
 * checksum attributes it adds the shop id, keyword, sort type and two class ids; orEmpty turns
 * unset string conditions into empty attributes.
 */
package com.selnovia.wanyemarket.http.request.shop;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺内商品
 */
public class GoodsListRequest extends ApiRequest {
    String shopId = "";
    /**
     * Must be non-null, because writeXml reads it without a check.
     */
    SearchCondition condition;

    public GoodsListRequest(String shopId, SearchCondition condition) {
        this.shopId = shopId;
        this.condition = condition;
    }

    /** 未设的条件发空串 */
    static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
        super.writeXml(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "time", getTime());
        xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        xmlSerializer.attribute(null, "sp_id", shopId);
        // orEmpty sends a missing keyword or class id as an empty attribute instead of passing
        // null to the serializer.
        xmlSerializer.attribute(null, "search_key", orEmpty(condition.getSearch_key()));
        xmlSerializer.attribute(null, "sort_type", String.valueOf(condition.getSort_type()));
        xmlSerializer.attribute(null, "class1_id", orEmpty(condition.getClass1_id()));
        xmlSerializer.attribute(null, "class2_id", orEmpty(condition.getClass2_id()));
    }

    @Override
    protected String getApiMethod() {
        return "yh_sp_goodslist" + getSuffix();
    }
}
