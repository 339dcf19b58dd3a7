/*
 * Serializable product model that serves the catalog, detail, cart and order screens. Catalog
 * fields are filled by deserialization and have only getters. Order-related fields have setters,
 * so a caller can fill in a quantity, remark and payment split on the same object. Flags that
 * arrive as raw codes are turned into booleans by isTg and isVip. Two nested types carry spec
 * parameters and a buyer's review.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品；isTg "2" 为团购商品，vip 1 为 VIP 商品，tj 为特价商品
 */
public class Good implements Serializable {

    private String id;
    /**
     * Has a setter, unlike most catalog ids, so it can be assigned after loading.
     */
    private String groupId;
    private String code;
    private String name;
    private String img;
    /**
     * Starts as an empty list, so a freshly built object never returns null here.
     */
    private List<String> imgs = new ArrayList<>();
    private String xsm;
    private String brand;
    private String importLoc;
    private String guige_cs;
    private String para;
    /**
     * Also starts empty; getParaValues reads only this list, not buyParas.
     */
    private List<Para> paras = new ArrayList<>();
    private List<Para> buyParas = new ArrayList<>();
    /**
     * Starts empty and can be replaced wholesale through setComment_contents.
     */
    private List<String> comment_contents = new ArrayList<>();
    private int type;
    private int status;
    /**
     * A text code rather than a boolean; isTg compares it with "2".
     */
    private String isTg;
    /**
     * Primitive, so it is false when absent.
     */
    private boolean tj;
    /**
     * An int code; only the value 1 makes isVip true.
     */
    private int vip;
    /**
     * Primitive, so it is 0 when absent.
     */
    private int tgStatus;
    /**
     * Group-buy counts kept as text.
     */
    private String tgNumAll;
    private String tgNumNow;
    private String endTime;
    /**
     * All price and fee fields are text, so callers must parse them before doing arithmetic.
     */
    private String ori_price;
    private String old_price;
    private String now_price;
    private String hb;
    private String jf;
    private String kdf;
    /**
     * An int with a setter, so the favourite state can be flipped locally without reloading.
     */
    private int is_collect;
    private int sales_sum;
    private int inventory_sum;
    /**
     * Quantity chosen for purchase; it is the only count with a setter.
     */
    private int buy_sum;
    /**
     * Kept as text, unlike the int counts around it.
     */
    private String qiding_num;
    private int s_lsum;
    private String s_ldate;
    private String e_ldate;
    private String deliver_time;
    private String sp_id;
    private String sp_name;
    private String sp_icon;
    private String sp_im;
    /**
     * This field and the ones below have setters so that order data can be attached to a product
     * object.
     */
    private String order_id;
    private String need_bz;
    private String bz_tishi;
    private String orderRemark;
    private String pay_hb;
    private String pay_jf;
    private String pay_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getXsm() {
        return xsm;
    }

    public String getBrand() {
        return brand;
    }

    public String getImportLoc() {
        return importLoc;
    }

    public String getGuige_cs() {
        return guige_cs;
    }

    public String getPara() {
        return para;
    }

    public List<Para> getParas() {
        return paras;
    }

    /** 所选规格的值，逗号分隔 */
    public String getParaValues() {
        // Builds the comma-separated string by scanning paras in list order.
        StringBuilder b = new StringBuilder();
        for (Para p : paras) {
            // A comma goes in only once something has been written, so values "red" and "XL" give
            // "red,XL", with no leading or trailing comma.
            b.append(b.length() == 0 ? "" : ",").append(p.getValue());
        }
        // An empty paras list gives an empty string.
        return b.toString();
    }

    public List<Para> getBuyParas() {
        return buyParas;
    }

    public List<String> getComment_contents() {
        return comment_contents;
    }

    /**
     * Replaces the whole list, and the list passed in is what getComment_contents returns from
     * then on.
     */
    public void setComment_contents(List<String> comment_contents) {
        this.comment_contents = comment_contents;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only way to change the group-buy code locally; isTg reads it.
     */
    public void setIsTg(String isTg) {
        this.isTg = isTg;
    }

    public boolean isTj() {
        return tj;
    }

    public int getVip() {
        return vip;
    }

    public int getTgStatus() {
        return tgStatus;
    }

    public String getTgNumAll() {
        return tgNumAll;
    }

    public String getTgNumNow() {
        return tgNumNow;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getHb() {
        return hb;
    }

    public String getJf() {
        return jf;
    }

    public String getKdf() {
        return kdf;
    }

    public void setKdf(String kdf) {
        this.kdf = kdf;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public int getInventory_sum() {
        return inventory_sum;
    }

    public int getBuy_sum() {
        return buy_sum;
    }

    public void setBuy_sum(int buy_sum) {
        this.buy_sum = buy_sum;
    }

    public String getQiding_num() {
        return qiding_num;
    }

    public int getS_lsum() {
        return s_lsum;
    }

    public String getS_ldate() {
        return s_ldate;
    }

    public String getE_ldate() {
        return e_ldate;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public String getSp_id() {
        return sp_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getSp_icon() {
        return sp_icon;
    }

    public String getSp_im() {
        return sp_im;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNeed_bz() {
        return need_bz;
    }

    public void setNeed_bz(String need_bz) {
        this.need_bz = need_bz;
    }

    public String getBz_tishi() {
        return bz_tishi;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getPay_hb() {
        return pay_hb;
    }

    public void setPay_hb(String pay_hb) {
        this.pay_hb = pay_hb;
    }

    public String getPay_jf() {
        return pay_jf;
    }

    public void setPay_jf(String pay_jf) {
        this.pay_jf = pay_jf;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    /**
     * Comparing from the constant never throws on a null code: null, "1" and "3" all give false,
     * and only "2" gives true.
     */
    public boolean isTg() {
        return "2".equals(isTg);
    }

    /**
     * Exact match: vip 0 or 2 both give false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * 规格参数
     */
    public static class Para implements Serializable {

        /**
         * One name and value pair, read-only after loading.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 商品评价：score 1 好评 0 中评 -1 差评；shsd、spzl、zjb 为各项星级
     */
    public static class Comment {

        /**
         * Review form built up through setters; every score is text, so callers pass the number as
         * a string.
         */
        private String good_id;
        /**
         * Holds the overall rating code as text, for example "1" or "-1".
         */
        private String score;
        private String shsd;
        private String spzl;
        private String zjb;
        private String ncontent;

        /**
         * Write-only here, so the review is tied to a product before it is sent.
         */
        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getShsd() {
            return shsd;
        }

        public void setShsd(String shsd) {
            this.shsd = shsd;
        }

        public String getSpzl() {
            return spzl;
        }

        public void setSpzl(String spzl) {
            this.spzl = spzl;
        }

        public String getZjb() {
            return zjb;
        }

        public void setZjb(String zjb) {
            this.zjb = zjb;
        }

        public String getNcontent() {
            return ncontent;
        }

        public void setNcontent(String ncontent) {
            this.ncontent = ncontent;
        }
    }
}
