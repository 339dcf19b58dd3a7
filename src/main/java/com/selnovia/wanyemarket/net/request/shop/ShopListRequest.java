/*
 * Requests nearby and recommended shops around a location. writeXml sends the session attributes,
 * their checksum, lat and lng, and the call name comes from getApiMethod.
 */
package com.selnovia.wanyemarket.net.request.shop;

import com.amap.api.maps.model.LatLng;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ApiRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺页：附近与推荐店铺；未定位时坐标为空
 */
public class ShopListRequest extends ApiRequest {
	User user;
	/**
	 * May be null, in which case both lat and lng are written as empty strings.
	 */
	LatLng location;

	public ShopListRequest(User user, LatLng location) {
		this.user = user;
		this.location = location;
	}

	@Override
	protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
		super.writeXml(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "time", getTime());
		xmlSerializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		xmlSerializer.attribute(null, "lat", location == null ? "" : String.valueOf(location.latitude));
		// Each coordinate goes through String.valueOf(double), so a latitude of 31.5 is sent as
		// "31.5" with no fixed precision.
		xmlSerializer.attribute(null, "lng", location == null ? "" : String.valueOf(location.longitude));
	}

	@Override
	protected String getApiMethod() {
		return "yh_sp_list" + getSuffix();
	}
}
