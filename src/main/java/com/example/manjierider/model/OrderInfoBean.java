/*
 * Holds one order-list response parsed from JSON with fastjson: an outer envelope carrying an
 * error code, a message and paging counters, wrapping a list of order records. Each JSONField
 * annotation pins its field to a fixed JSON key, so the Java field name can change without
 * changing which key fills it. Lombok's Data annotation adds getters, setters, equals, hashCode
 * and toString to both classes, and the fields are also public, so callers can read them either
 * way.
 */
package com.example.manjierider.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode compare every field, including the whole data list, so
 * two envelopes are equal only when all their order records are equal too.
 */
@Data
public class OrderInfoBean {

    /**
     * Boxed Integer rather than int, so a response with no errorCode key leaves null here; callers
     * should check for null before unboxing.
     */
    @JSONField(name = "errorCode")
    public Integer errorCode;
    @JSONField(name = "message")
    public String message;
    /**
     * pageNum, pageSize and total are copied from the response exactly as sent; nothing here
     * checks that data holds pageSize entries or that they agree with total.
     */
    @JSONField(name = "pageNum")
    public Integer pageNum;
    @JSONField(name = "pageSize")
    public Integer pageSize;
    @JSONField(name = "total")
    public Integer total;
    /**
     * Stays null when the response has no data key; an empty JSON array gives an empty list
     * instead, so callers need to handle both cases.
     */
    @JSONField(name = "data")
    public List<DataInfo> data;

    /**
     * Static nested class, so fastjson can create each list element without an enclosing
     * OrderInfoBean instance.
     */
    @Data
    public static class DataInfo {

        @JSONField(name = "id")
        public String id;
        /**
         * createTime is typed Long, so it can be compared as a number directly.
         */
        @JSONField(name = "createTime")
        public Long createTime;
        /**
         * Fields typed Object take whatever fastjson builds from the JSON value, such as a string,
         * a number, a nested object or null, so readers must check the runtime type before
         * casting.
         */
        @JSONField(name = "updateTime")
        public Object updateTime;
        @JSONField(name = "delayTime")
        public Object delayTime;
        @JSONField(name = "creatorId")
        public String creatorId;
        @JSONField(name = "isDel")
        public Integer isDel;
        @JSONField(name = "sellerId")
        public String sellerId;
        @JSONField(name = "sellerCity")
        public String sellerCity;
        @JSONField(name = "sellerTel")
        public String sellerTel;
        @JSONField(name = "sellerAddrStreet")
        public String sellerAddrStreet;
        /**
         * The seller coordinates are Double, while buyerAddrLat and buyerAddrLng further down are
         * Object, so code that uses both pairs has to convert the buyer values first.
         */
        @JSONField(name = "sellerAddrLat")
        public Double sellerAddrLat;
        @JSONField(name = "sellerAddrLng")
        public Double sellerAddrLng;
        @JSONField(name = "buyerId")
        public String buyerId;
        @JSONField(name = "tuanId")
        public Object tuanId;
        @JSONField(name = "cartBuyId")
        public Object cartBuyId;
        @JSONField(name = "tuanzhangId")
        public Object tuanzhangId;
        @JSONField(name = "tuanOrderId")
        public Object tuanOrderId;
        @JSONField(name = "orderType")
        public Integer orderType;
        /**
         * The money fields do not share one type: finalPayMoney and finalPacking are Double, while
         * finalMoney and most of the others are Integer, so sums across them need an explicit
         * conversion.
         */
        @JSONField(name = "finalMoney")
        public Integer finalMoney;
        @JSONField(name = "finalPayMoney")
        public Double finalPayMoney;
        @JSONField(name = "finalIncomeMoney")
        public Integer finalIncomeMoney;
        @JSONField(name = "finalTuanfanyong")
        public Integer finalTuanfanyong;
        @JSONField(name = "finalGonghuojia")
        public Integer finalGonghuojia;
        @JSONField(name = "finalYunfei")
        public Integer finalYunfei;
        @JSONField(name = "finalPacking")
        public Double finalPacking;
        @JSONField(name = "finalDeliver")
        public Integer finalDeliver;
        @JSONField(name = "finalPiling")
        public Integer finalPiling;
        @JSONField(name = "finalParentPiling")
        public Integer finalParentPiling;
        @JSONField(name = "finalDeliverOff")
        public Integer finalDeliverOff;
        @JSONField(name = "finalGWeight")
        public Integer finalGWeight;
        @JSONField(name = "finalDistance")
        public Integer finalDistance;
        @JSONField(name = "pilingId")
        public String pilingId;
        @JSONField(name = "finalLastPiling")
        public Integer finalLastPiling;
        @JSONField(name = "pilingLastId")
        public Object pilingLastId;
        /**
         * payState, orderState and the other state fields are plain Integer codes; nothing in this
         * class limits them to a set of values.
         */
        @JSONField(name = "payState")
        public Integer payState;
        @JSONField(name = "advanceSettleState")
        public Integer advanceSettleState;
        @JSONField(name = "orderState")
        public Integer orderState;
        @JSONField(name = "commentState")
        public Integer commentState;
        @JSONField(name = "expTime")
        public Object expTime;
        @JSONField(name = "addrProvince")
        public String addrProvince;
        @JSONField(name = "addrCity")
        public String addrCity;
        @JSONField(name = "addrDist")
        public String addrDist;
        @JSONField(name = "addrStreet")
        public String addrStreet;
        @JSONField(name = "addrTel")
        public String addrTel;
        /**
         * addrZip is Object while the other recipient address parts are String, so it may hold a
         * number or a string depending on the payload.
         */
        @JSONField(name = "addrZip")
        public Object addrZip;
        @JSONField(name = "addrName")
        public String addrName;
        @JSONField(name = "addrLat")
        public Double addrLat;
        @JSONField(name = "addrLng")
        public Double addrLng;
        @JSONField(name = "clientIp")
        public Object clientIp;
        @JSONField(name = "clientAgent")
        public Object clientAgent;
        @JSONField(name = "skuDfId")
        public String skuDfId;
        @JSONField(name = "skuDfCusId")
        public Object skuDfCusId;
        @JSONField(name = "skuDfTitle")
        public String skuDfTitle;
        @JSONField(name = "skuDfPrice")
        public Integer skuDfPrice;
        @JSONField(name = "skuDfImgUrl")
        public String skuDfImgUrl;
        @JSONField(name = "skuDfDiscount")
        public Integer skuDfDiscount;
        @JSONField(name = "skuDfQty")
        public Integer skuDfQty;
        @JSONField(name = "skuDfSource")
        public Integer skuDfSource;
        @JSONField(name = "skuDfDeliverDays")
        public Integer skuDfDeliverDays;
        @JSONField(name = "imgUrl")
        public String imgUrl;
        @JSONField(name = "shipState")
        public Object shipState;
        @JSONField(name = "shipTime")
        public Object shipTime;
        @JSONField(name = "shipCom")
        public Object shipCom;
        @JSONField(name = "shipNum")
        public Object shipNum;
        @JSONField(name = "shipConfirmTime")
        public Object shipConfirmTime;
        @JSONField(name = "stattleState")
        public Object stattleState;
        @JSONField(name = "stattleTime")
        public Object stattleTime;
        @JSONField(name = "aftersrvState")
        public Object aftersrvState;
        @JSONField(name = "aftersrvTime")
        public Object aftersrvTime;
        @JSONField(name = "aftersrvId")
        public Object aftersrvId;
        @JSONField(name = "transactionId")
        public Object transactionId;
        @JSONField(name = "shopId")
        public String shopId;
        @JSONField(name = "tihuoId")
        public Object tihuoId;
        @JSONField(name = "qudaoId")
        public Object qudaoId;
        @JSONField(name = "couponId")
        public Object couponId;
        @JSONField(name = "redCouponId")
        public String redCouponId;
        @JSONField(name = "shopCouponMoney")
        public Integer shopCouponMoney;
        @JSONField(name = "couponMoney")
        public Integer couponMoney;
        @JSONField(name = "couponDisrate")
        public Integer couponDisrate;
        @JSONField(name = "couponMemberMoney")
        public Integer couponMemberMoney;
        @JSONField(name = "couponMemberDisrate")
        public Integer couponMemberDisrate;
        @JSONField(name = "redCouponMoney")
        public Integer redCouponMoney;
        @JSONField(name = "weCouponMoney")
        public Integer weCouponMoney;
        @JSONField(name = "weCouponId")
        public String weCouponId;
        @JSONField(name = "weCouponType")
        public String weCouponType;
        @JSONField(name = "orgMoney")
        public Integer orgMoney;
        @JSONField(name = "referId")
        public String referId;
        @JSONField(name = "isPiling")
        public Integer isPiling;
        @JSONField(name = "deliverId")
        public Object deliverId;
        @JSONField(name = "deliverPlat")
        public Integer deliverPlat;
        @JSONField(name = "deliverType")
        public Integer deliverType;
        /**
         * The only primitive field in the record. When the deliverState key is missing it stays at
         * 0 instead of null, so 0 cannot be told apart from an absent value.
         */
        @JSONField(name = "deliverState")
        public int deliverState;
        @JSONField(name = "deliverReason")
        public Object deliverReason;
        @JSONField(name = "deliverName")
        public Object deliverName;
        @JSONField(name = "deliverPhone")
        public Object deliverPhone;
        /**
         * deliverAutoTime and deliverDelayTime are Long and may be null, unlike the Object-typed
         * delayTime above, which carries no numeric guarantee.
         */
        @JSONField(name = "deliverAutoTime")
        public Long deliverAutoTime;
        @JSONField(name = "deliverDelayTime")
        public Long deliverDelayTime;
        @JSONField(name = "remark")
        public String remark;
        @JSONField(name = "currentUserId")
        public Object currentUserId;
        @JSONField(name = "sellerName")
        public String sellerName;
        @JSONField(name = "sellerFaceUrl")
        public String sellerFaceUrl;
        @JSONField(name = "buyerName")
        public String buyerName;
        @JSONField(name = "buyerFaceUrl")
        public String buyerFaceUrl;
        @JSONField(name = "buyerAddrProvince")
        public Object buyerAddrProvince;
        @JSONField(name = "buyerAddrCity")
        public Object buyerAddrCity;
        @JSONField(name = "buyerAddrDist")
        public Object buyerAddrDist;
        @JSONField(name = "buyerAddrStreet")
        public Object buyerAddrStreet;
        @JSONField(name = "buyerAddrTel")
        public String buyerAddrTel;
        @JSONField(name = "buyerAddrZip")
        public Object buyerAddrZip;
        @JSONField(name = "buyerAddrName")
        public Object buyerAddrName;
        /**
         * buyerAddrLat and buyerAddrLng are Object, so a numeric value can come back as an Integer
         * or a BigDecimal depending on how fastjson parsed it. Convert through Number rather than
         * casting straight to Double.
         */
        @JSONField(name = "buyerAddrLat")
        public Object buyerAddrLat;
        @JSONField(name = "buyerAddrLng")
        public Object buyerAddrLng;
        /**
         * The wildcard element type gives fastjson no target class, so each item stays in its
         * generic parsed form, typically a JSONObject. Callers must convert items themselves
         * before reading typed fields from them.
         */
        @JSONField(name = "items")
        public List<?> items;
    }
}
