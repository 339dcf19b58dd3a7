package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * 身份信息（登录后缓存）
 */
public class IdentityInfo implements Serializable {
}
