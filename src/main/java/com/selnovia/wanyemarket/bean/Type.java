/*
 * Serializable product category. It can hold either its full list of second-level classes or a
 * single chosen class in class_. Id, name, image and type are settable, so a category can be built
 * in code as well as parsed.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类，classes 为其下的二级分类
 */
public class Type implements Serializable {

    private String id;
    private String name;
    /**
     * Pinyin text of the name, read-only; it can serve for sorting or indexing by letter.
     */
    private String pinyin;
    private String img;
    /**
     * Primitive, so it is 0 until set.
     */
    private int type;
    /**
     * Money value kept as text.
     */
    private String d_money;
    /**
     * Starts empty and is returned by reference.
     */
    private List<Class_> classes = new ArrayList<>();
    /**
     * A single class, held apart from classes; null until set.
     */
    private Class_ class_;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getD_money() {
        return d_money;
    }

    public List<Class_> getClasses() {
        return classes;
    }

    public Class_ getClass_() {
        return class_;
    }

    public void setClass_(Class_ class_) {
        this.class_ = class_;
    }

    /**
     * 二级分类
     */
    public static class Class_ implements Serializable {

        /**
         * Both fields are settable, so a class can be built in code and assigned through
         * setClass_.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
