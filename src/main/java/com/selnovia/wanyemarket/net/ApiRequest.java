/*
 * Base of every API call. getUrl joins the server address, v2/api/ and the subclass's method name;
 * getBody opens a request element, lets writeXml fill it, and returns the serialized text. rKey
 * and time are fixed once per object.
 */
package com.selnovia.wanyemarket.net;

import android.util.Xml;

import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.http.protocol.ProtocolRequest;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 接口请求：把 &lt;request&gt; 报文 POST 到 服务器地址 + "v2/api/" + 接口名。
 * 子类在 writeXml 中先写属性（sid、r_key、c_s、time、checksum ...），再写子元素。
 */
public abstract class ApiRequest extends ProtocolRequest {

    /**
     * nextInt(900000) yields 0 to 899999, so adding 100000 always gives a six-digit value from
     * 100000 to 999999.
     */
    private final int rKey = new Random().nextInt(900000) + 100000;
    /**
     * Taken at construction, not at send time, so a request that is built early or sent again
     * keeps its first timestamp.
     */
    private final String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());

    /** 接口名，如 "yh_gx_fabu" + getSuffix() */
    protected abstract String getApiMethod();

    /** 根元素已开始，子类在其后写属性和子元素 */
    protected void writeXml(XmlSerializer xmlSerializer) throws Exception {
    }

    protected String getSuffix() {
        return "_1_0";
    }

    protected int getRKey() {
        return rKey;
    }

    protected String getTime() {
        return time;
    }

    @Override
    public String getUrl() {
        return AppConfig.getInstance().getServerUrl() + "v2/api/" + getApiMethod();
    }

    @Override
    public String getBody() throws Exception {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.startTag(null, "request");
        // Subclasses must write all attributes before any child tag, because XmlSerializer accepts
        // attributes only right after startTag.
        writeXml(xmlSerializer);
        xmlSerializer.endTag(null, "request");
        xmlSerializer.endDocument();
        return writer.toString();
    }
}
