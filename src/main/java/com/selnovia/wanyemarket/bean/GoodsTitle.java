package com.selnovia.wanyemarket.bean;

/**
 * 首页商品列表标题项
 */
public class GoodsTitle {
}
