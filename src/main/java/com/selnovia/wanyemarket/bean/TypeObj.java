/*
 * Home page category section wrapping a list of Type, set once through the constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/**
 * 首页分类区
 */
public class TypeObj {

    private List<Type> types;

    public TypeObj(List<Type> types) {
        this.types = types;
    }

    public List<Type> getTypes() {
        return types;
    }
}
