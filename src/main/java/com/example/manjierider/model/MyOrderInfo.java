/*
 * Binds a paged order-list JSON response through fastjson, where each @JSONField name gives the
 * JSON key and not the Java field name. The top level holds paging counters, an error code and
 * message, and a data list with one DataInfo per order. Every numeric field is boxed, so a key
 * absent from the JSON leaves null rather than 0, and callers must null-check before unboxing.
 * Fields typed Object keep whatever JSON value arrives, so their runtime type must be checked
 * before casting.
 */
package com.example.manjierider.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyOrderInfo {
    /**
     * The paging values are stored as sent. Nothing here checks them against each other or against
     * the size of data.
     */
    @JSONField(name = "total")
    public Integer total;
    @JSONField(name = "pageSize")
    public Integer pageSize;
    @JSONField(name = "pageNum")
    public Integer pageNum;
    @JSONField(name = "errorCode")
    public Integer errorCode;
    /**
     * This stays null when the response has no data key, and an empty JSON array gives an empty
     * list.
     */
    @JSONField(name = "data")
    public List<DataInfo> data;
    @JSONField(name = "message")
    public String message;

    /**
     * Nested as MyOrderInfo.DataInfo, which is a different class from the DataInfo types in
     * MyRider and OrderDetail, so code that uses more than one of them must qualify the name.
     */
    public static class DataInfo {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "buyerId")
        public String buyerId;
        @JSONField(name = "sellerId")
        public String sellerId;
        @JSONField(name = "pilingId")
        public String pilingId;
        @JSONField(name = "orderState")
        public Integer orderState;
        /**
         * A Long is used so values beyond the int range fit. The unit is whatever the server
         * sends, since nothing here converts it.
         */
        @JSONField(name = "createTime")
        public Long createTime;
        @JSONField(name = "buyerName")
        public String buyerName;
        @JSONField(name = "buyerFaceUrl")
        public String buyerFaceUrl;
        /**
         * The sku fields are Object, so a number, string, nested object or null binds here without
         * conversion.
         */
        @JSONField(name = "skuId")
        public Object skuId;
        @JSONField(name = "skuAttrId")
        public Object skuAttrId;
        @JSONField(name = "skuTitle")
        public Object skuTitle;
        @JSONField(name = "skuQty")
        public Object skuQty;
        @JSONField(name = "skuPrice")
        public Object skuPrice;
        @JSONField(name = "skuDisCount")
        public Object skuDisCount;
        @JSONField(name = "skuSource")
        public Object skuSource;
        @JSONField(name = "skuPryImgUrl")
        public Object skuPryImgUrl;
        @JSONField(name = "deliverType")
        public Integer deliverType;
        @JSONField(name = "payState")
        public Integer payState;
        /**
         * In this class these amounts are Integer. OrderDetail.DataInfo types finalPayMoney,
         * finalDeliver and finalPacking as Double, so the same key binds differently in the two
         * models.
         */
        @JSONField(name = "finalPayMoney")
        public Integer finalPayMoney;
        @JSONField(name = "finalMoney")
        public Integer finalMoney;
        @JSONField(name = "finalYunfei")
        public Integer finalYunfei;
        @JSONField(name = "finalPacking")
        public Integer finalPacking;
        @JSONField(name = "finalDeliver")
        public Integer finalDeliver;
        @JSONField(name = "finalGWeight")
        public Integer finalGWeight;
        @JSONField(name = "sellerName")
        public String sellerName;
        @JSONField(name = "sellerFaceUrl")
        public String sellerFaceUrl;
        @JSONField(name = "sellerTel")
        public String sellerTel;
        @JSONField(name = "tuanzhangId")
        public Object tuanzhangId;
        /**
         * The two coupon amounts use the same Integer typing as the other money fields above.
         */
        @JSONField(name = "couponMoney")
        public Integer couponMoney;
        @JSONField(name = "shopCouponMoney")
        public Integer shopCouponMoney;
        @JSONField(name = "deliverPlat")
        public Integer deliverPlat;
        @JSONField(name = "aftersrvId")
        public Object aftersrvId;
        @JSONField(name = "aftersrvState")
        public Object aftersrvState;
        /**
         * commentState, isPiling, orderType and deliverState are numeric codes kept as received.
         * Nothing in this class maps them to meanings.
         */
        @JSONField(name = "commentState")
        public Integer commentState;
        @JSONField(name = "skuDfDeliverDays")
        public Integer skuDfDeliverDays;
        @JSONField(name = "isPiling")
        public Integer isPiling;
        @JSONField(name = "orderType")
        public Integer orderType;
        @JSONField(name = "deliverState")
        public Integer deliverState;
        @JSONField(name = "deliverReason")
        public Object deliverReason;
    }
}
