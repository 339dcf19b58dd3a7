/*
 * Searches goods page by page. After the shared session and checksum attributes it sends start_id
 * with a fixed page size of 10, every filter from the SearchCondition, and the county currently
 * held by CountyStore.
 */
package com.selnovia.wanyemarket.net.goods;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CountyStore;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品搜索，start_id 为起始序号（1、11、21...）
 */
public class SearchGoodsRequest extends ApiRequest {
	int startId;
	/**
	 * Must be non-null. Its string filters pass through orEmpty, so unset ones go out as empty
	 * attributes.
	 */
	SearchCondition condition;
	User user;

	public SearchGoodsRequest(int startId, SearchCondition condition, User user) {
		this.startId = startId;
		this.condition = condition;
		this.user = user;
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
		xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
		// With 10 per page, page n starts at 10 × (n − 1) + 1; for example, page 3 starts at 21.
		xmlSerializer.attribute(null, "sum", "10");
		xmlSerializer.attribute(null, "search_key", orEmpty(condition.getSearch_key()));
		xmlSerializer.attribute(null, "class1_id", orEmpty(condition.getClass1_id()));
		xmlSerializer.attribute(null, "class2_id", orEmpty(condition.getClass2_id()));
		xmlSerializer.attribute(null, "brand_id", orEmpty(condition.getBrand_id()));
		xmlSerializer.attribute(null, "xj_type", orEmpty(condition.getXjType()));
		xmlSerializer.attribute(null, "hb_type", orEmpty(condition.getHbType()));
		xmlSerializer.attribute(null, "jf_type", orEmpty(condition.getJfType()));
		xmlSerializer.attribute(null, "sort_type", String.valueOf(condition.getSort_type()));
		// 按地区排序时以应用当前的区县为准
		County county = CountyStore.getCounty("");
		xmlSerializer.attribute(null, "county_id", county == null ? "" : county.getId());
	}

	@Override
	protected String getApiMethod() {
		return "yh_goods_search" + getSuffix();
	}
}
