/*
 * Binds a single-order detail response through fastjson, where data is one DataInfo object rather
 * than a list. DataInfo carries the order's state codes, money and coupon values, seller and buyer
 * details with coordinates, rider name and phone, and an items list of ItemsInfo line entries. The
 * JSON key for each field comes from its @JSONField name, so changing that string breaks binding
 * even if the Java name stays. fastjson matches fields by name, so their order here carries no
 * meaning.
 */
package com.example.manjierider.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetail {

    /**
     * data is a single object in this response, unlike the list in MyOrderInfo. It stays null when
     * the key is missing.
     */
    @JSONField(name = "data")
    public DataInfo data;
    @JSONField(name = "errorCode")
    public Integer errorCode;
    @JSONField(name = "message")
    public String message;

    /**
     * Many keys also appear in MyOrderInfo.DataInfo, but some amounts are typed differently here,
     * such as finalPacking, finalPayMoney and finalDeliver as Double.
     */
    public static class DataInfo {

        @JSONField(name = "commentState")
        public Integer commentState;
        /**
         * Coupon values arrive as separate fields, and this class derives no total from them. Any
         * discount arithmetic belongs to the caller.
         */
        @JSONField(name = "couponMemberDisrate")
        public Integer couponMemberDisrate;
        @JSONField(name = "couponMemberMoney")
        public Integer couponMemberMoney;
        /**
         * The ship fields are Object, so they keep the raw JSON value: null, a number, a string or
         * a nested JSON object.
         */
        @JSONField(name = "shipCom")
        public Object shipCom;
        @JSONField(name = "shipConfirmTime")
        public Object shipConfirmTime;
        @JSONField(name = "shipNum")
        public Object shipNum;
        @JSONField(name = "shipState")
        public Object shipState;
        @JSONField(name = "shipTime")
        public Object shipTime;
        @JSONField(name = "sellerCity")
        public String sellerCity;
        @JSONField(name = "sellerName")
        public String sellerName;
        @JSONField(name = "shopId")
        public String shopId;
        @JSONField(name = "cartBuyId")
        public Object cartBuyId;
        /**
         * weCouponId is bound as a String while couponId is an Object, so the two coupon ids need
         * different handling when read.
         */
        @JSONField(name = "weCouponId")
        public String weCouponId;
        @JSONField(name = "couponId")
        public Object couponId;
        @JSONField(name = "expTime")
        public Object expTime;
        @JSONField(name = "skuDfDeliverDays")
        public Integer skuDfDeliverDays;
        @JSONField(name = "imgUrl")
        public String imgUrl;
        @JSONField(name = "advanceSettleState")
        public Integer advanceSettleState;
        @JSONField(name = "skuDfSource")
        public Integer skuDfSource;
        @JSONField(name = "redCouponMoney")
        public Integer redCouponMoney;
        @JSONField(name = "orderState")
        public Integer orderState;
        @JSONField(name = "remark")
        public String remark;
        @JSONField(name = "tuanzhangId")
        public Object tuanzhangId;
        @JSONField(name = "buyerFaceUrl")
        public String buyerFaceUrl;
        @JSONField(name = "sellerFaceUrl")
        public String sellerFaceUrl;
        @JSONField(name = "creatorId")
        public String creatorId;
        @JSONField(name = "sellerId")
        public String sellerId;
        @JSONField(name = "skuDfDiscount")
        public Integer skuDfDiscount;
        @JSONField(name = "deliverPlat")
        public Integer deliverPlat;
        /**
         * Coordinates come in three pairs held in separate, non-adjacent fields: buyerAddrLng and
         * buyerAddrLat, sellerAddrLng and sellerAddrLat, and addrLng and addrLat. A position is
         * usable only when both halves of a pair are non-null.
         */
        @JSONField(name = "buyerAddrLng")
        public Double buyerAddrLng;
        /**
         * finalPacking is Double here but Integer in MyOrderInfo.DataInfo, so a fractional JSON
         * value is kept in this model.
         */
        @JSONField(name = "finalPacking")
        public Double finalPacking;
        @JSONField(name = "buyerAddrTel")
        public String buyerAddrTel;
        @JSONField(name = "updateTime")
        public Object updateTime;
        @JSONField(name = "deliverReason")
        public Object deliverReason;
        @JSONField(name = "pilingLastId")
        public Object pilingLastId;
        @JSONField(name = "buyerAddrLat")
        public Double buyerAddrLat;
        @JSONField(name = "sellerTel")
        public String sellerTel;
        @JSONField(name = "finalDeliverOff")
        public Integer finalDeliverOff;
        @JSONField(name = "finalParentPiling")
        public Integer finalParentPiling;
        @JSONField(name = "finalLastPiling")
        public Integer finalLastPiling;
        @JSONField(name = "skuDfCusId")
        public Object skuDfCusId;
        @JSONField(name = "finalGonghuojia")
        public Integer finalGonghuojia;
        @JSONField(name = "aftersrvTime")
        public Object aftersrvTime;
        /**
         * deliverAutoTime and deliverDelayTime are Long and are used as received, since nothing in
         * this class converts them.
         */
        @JSONField(name = "deliverAutoTime")
        public Long deliverAutoTime;
        @JSONField(name = "deliverName")
        public String deliverName;
        @JSONField(name = "deliverDelayTime")
        public Long deliverDelayTime;
        @JSONField(name = "tihuoId")
        public Object tihuoId;
        @JSONField(name = "aftersrvState")
        public Object aftersrvState;
        @JSONField(name = "finalTuanfanyong")
        public Integer finalTuanfanyong;
        @JSONField(name = "isPiling")
        public Integer isPiling;
        @JSONField(name = "skuDfPrice")
        public Integer skuDfPrice;
        @JSONField(name = "skuDfQty")
        public Integer skuDfQty;
        @JSONField(name = "couponDisrate")
        public Integer couponDisrate;
        @JSONField(name = "couponMoney")
        public Integer couponMoney;
        @JSONField(name = "deliverId")
        public Object deliverId;
        @JSONField(name = "deliverPhone")
        public String deliverPhone;
        /**
         * This is the only primitive field in the file. A missing deliverState key leaves 0, which
         * cannot be told apart from an explicit 0, while every other number here stays null when
         * absent.
         */
        @JSONField(name = "deliverState")
        public int deliverState;
        @JSONField(name = "deliverType")
        public Integer deliverType;
        @JSONField(name = "finalMoney")
        public Integer finalMoney;
        @JSONField(name = "buyerName")
        public String buyerName;
        @JSONField(name = "finalGWeight")
        public Integer finalGWeight;
        /**
         * finalPayMoney is Double while finalMoney and orgMoney are Integer. Arithmetic that mixes
         * them must handle both types and a null in either.
         */
        @JSONField(name = "finalPayMoney")
        public Double finalPayMoney;
        @JSONField(name = "clientAgent")
        public Object clientAgent;
        @JSONField(name = "finalYunfei")
        public Integer finalYunfei;
        @JSONField(name = "qudaoId")
        public Object qudaoId;
        @JSONField(name = "buyerId")
        public String buyerId;
        @JSONField(name = "shopCouponMoney")
        public Integer shopCouponMoney;
        @JSONField(name = "sellerAddrLng")
        public Double sellerAddrLng;
        @JSONField(name = "transactionId")
        public Object transactionId;
        @JSONField(name = "sellerAddrStreet")
        public String sellerAddrStreet;
        @JSONField(name = "referId")
        public String referId;
        @JSONField(name = "orgMoney")
        public Integer orgMoney;
        @JSONField(name = "skuDfTitle")
        public String skuDfTitle;
        @JSONField(name = "buyerAddrStreet")
        public String buyerAddrStreet;
        @JSONField(name = "tuanOrderId")
        public Object tuanOrderId;
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "clientIp")
        public Object clientIp;
        @JSONField(name = "orderType")
        public Integer orderType;
        @JSONField(name = "buyerAddrProvince")
        public String buyerAddrProvince;
        @JSONField(name = "buyerAddrDist")
        public String buyerAddrDist;
        /**
         * finalDeliver is Double here, but the same key is Integer in MyOrderInfo.DataInfo.
         */
        @JSONField(name = "finalDeliver")
        public Double finalDeliver;
        @JSONField(name = "isDel")
        public Integer isDel;
        @JSONField(name = "finalDistance")
        public Integer finalDistance;

        @JSONField(name = "skuDfId")
        public String skuDfId;
        @JSONField(name = "currentUserId")
        public String currentUserId;
        /**
         * createTime is a Long, matching the same key in MyOrderInfo.DataInfo, so values from both
         * models can be compared directly.
         */
        @JSONField(name = "createTime")
        public Long createTime;
        @JSONField(name = "finalIncomeMoney")
        public Integer finalIncomeMoney;
        @JSONField(name = "buyerAddrCity")
        public String buyerAddrCity;
        @JSONField(name = "sellerAddrLat")
        public Double sellerAddrLat;
        @JSONField(name = "stattleState")
        public Object stattleState;
        @JSONField(name = "weCouponType")
        public String weCouponType;
        @JSONField(name = "buyerAddrZip")
        public Object buyerAddrZip;
        /**
         * The addr fields form their own address group, separate from the buyerAddr and sellerAddr
         * groups, and each is bound independently.
         */
        @JSONField(name = "addrStreet")
        public String addrStreet;
        @JSONField(name = "addrCity")
        public String addrCity;
        @JSONField(name = "addrDist")
        public String addrDist;
        @JSONField(name = "addrLat")
        public Double addrLat;
        @JSONField(name = "addrLng")
        public Double addrLng;
        @JSONField(name = "addrName")
        public String addrName;
        @JSONField(name = "addrProvince")
        public String addrProvince;
        @JSONField(name = "addrTel")
        public String addrTel;
        @JSONField(name = "addrZip")
        public Object addrZip;
        @JSONField(name = "payState")
        public Integer payState;
        @JSONField(name = "weCouponMoney")
        public Integer weCouponMoney;
        @JSONField(name = "skuDfImgUrl")
        public String skuDfImgUrl;
        @JSONField(name = "pilingId")
        public String pilingId;
        @JSONField(name = "stattleTime")
        public Object stattleTime;
        @JSONField(name = "delayTime")
        public Object delayTime;
        @JSONField(name = "redCouponId")
        public String redCouponId;
        @JSONField(name = "finalPiling")
        public Integer finalPiling;
        @JSONField(name = "aftersrvId")
        public Object aftersrvId;
        @JSONField(name = "buyerAddrName")
        public String buyerAddrName;
        @JSONField(name = "tuanId")
        public Object tuanId;

        /**
         * items is null when the key is absent and empty for a JSON empty array. Check it before
         * iterating.
         */
        @JSONField(name = "items")
        public List<ItemsInfo> items;

        /**
         * One line entry of the order, with its own sku ids and attributes, quantity, price,
         * discount and money. Nothing here checks that finalMoney agrees with skuPrice and qty.
         */
        public static class ItemsInfo {
            @JSONField(name = "id")
            public String id;
            @JSONField(name = "skuAttr")
            public String skuAttr;
            @JSONField(name = "skuId")
            public String skuId;
            @JSONField(name = "skuAttrId")
            public String skuAttrId;
            @JSONField(name = "finalMoney")
            public Integer finalMoney;
            /**
             * qty and skuPrice are boxed Integers, so either may be null if the server omits it.
             */
            @JSONField(name = "qty")
            public Integer qty;
            @JSONField(name = "skuTitle")
            public String skuTitle;
            @JSONField(name = "skuCusId")
            public String skuCusId;
            @JSONField(name = "zuishaodan")
            public Integer zuishaodan;
            @JSONField(name = "skuPrice")
            public Integer skuPrice;
            @JSONField(name = "skuDeliverDays")
            public Integer skuDeliverDays;
            @JSONField(name = "daishou")
            public Integer daishou;
            @JSONField(name = "skuSource")
            public Integer skuSource;
            @JSONField(name = "skuDiscount")
            public Integer skuDiscount;
            @JSONField(name = "skuPryImgUrl")
            public String skuPryImgUrl;
            @JSONField(name = "skuYunfei")
            public Integer skuYunfei;
        }
    }
}
