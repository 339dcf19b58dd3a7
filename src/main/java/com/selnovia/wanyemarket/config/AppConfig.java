/*
 * Process-wide singleton holding the session values, the server address and the screen width.
 * MyApplication calls init at startup to read the server address, the client session value and the
 * width from resources and the display. After that, setSid and setToken store login state, and
 * isServerUrl checks whether a URL points at the configured server host. Other classes read it
 * through getInstance, so values set here are seen everywhere.
 */
package com.selnovia.wanyemarket.config;

import android.content.Context;
import android.net.Uri;

import com.selnovia.wanyemarket.R;

/**
 * 应用配置：会话 sid、客户端会话值 c_s、token、屏幕宽度，以及服务器地址。
 * 服务器地址取自资源 R.string.server_url，可由 setServerUrl 改指。
 */
public class AppConfig {

    /**
     * Created lazily by getInstance; it never holds more than one object.
     */
    private static AppConfig instance;

    private String sid = "";
    private String cs = "";
    private String token = "";
    private String serverUrl = "";
    /**
     * Fallback width used until init reads the real display width.
     */
    private int screenWidth = 720;

    /**
     * Synchronized, so two threads calling it at the same time cannot create two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** 由 MyApplication 启动时调用 */
    public void init(Context context) {
        // Stored as read, so any trailing slash comes from the resource value itself.
        serverUrl = context.getString(R.string.server_url);
        cs = context.getString(R.string.client_session);
        // Width in pixels for the current orientation at startup.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCs() {
        return cs;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 服务器根地址，以 "/" 结尾 */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        // Appends a slash only when one is missing, so "api" becomes "api/" and "api/" stays the
        // same; a null argument throws on endsWith.
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    /** http(s) 地址且主机与服务器相同：只有这样的页面留在带 ANY 脚本桥的 WebView 中 */
    public boolean isServerUrl(String url) {
        // Both the target and the stored server address are parsed, and only their hosts are
        // compared.
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        // The scheme must be http or https in any case; any other scheme fails at once.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null && target.getHost().equalsIgnoreCase(Uri.parse(serverUrl).getHost());
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /** 商品大图边长：与屏幕同宽 */
    public int getImageSize() {
        // Returns the width, so a 1080-pixel screen asks for 1080-pixel square images.
        return screenWidth;
    }
}
