/*
 * A brand name with its list of sub-brands.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌及其子品牌
 */
public class Brand {

    private String name;
    private List<SBrand> brands;

    public String getName() {
        return name;
    }

    public List<SBrand> getBrands() {
        return brands;
    }

    /**
     * 子品牌
     */
    public static class SBrand implements Serializable {

        /**
         * Only SBrand implements Serializable; the outer Brand does not, so only a single
         * sub-brand can go where a Serializable is required.
         */
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
