package com.selnovia.wanyemarket.net;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 服务器应答的解析基类。应答格式：
 * &lt;response code="0" msg="..."&gt;数据子元素&lt;/response&gt;
 * code 为 0 成功；CODE_SESSION_TIMEOUT 会话失效；其余为服务器错误，msg 为提示。
 * 子类覆盖 parseData 读数据部分。
 */
public class ResultParser {

    public static final String CODE_OK = "0";
    public static final String CODE_SESSION_TIMEOUT = "-2";

    protected String code;
    protected String msg;

    public void parse(String xml) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
        if (xml == null || xml.trim().length() == 0) {
            throw new DecodeMessageException("empty answer");
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        Element root = document.getDocumentElement();
        if (!"response".equals(root.getTagName())) {
            throw new DecodeMessageException("unknown answer " + root.getTagName());
        }
        code = root.getAttribute("code");
        msg = root.getAttribute("msg");
        if (CODE_SESSION_TIMEOUT.equals(code)) {
            throw new SessionTimeoutException(msg);
        }
        if (!CODE_OK.equals(code)) {
            throw new ServerErrorException(msg);
        }
        parseData(root);
    }

    protected void parseData(Element root) throws DecodeMessageException {
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
