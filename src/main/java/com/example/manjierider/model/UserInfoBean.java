/*
 * Binds a JSON response into plain objects with fastjson. The response holds an errorCode, a
 * message and a data object, and data contains two nested records, cus and user. Each @JSONField
 * ties a JSON key to the field of the same name. Lombok's @Data adds accessors, equals, hashCode
 * and toString at every level. No logic runs here. Reads go from the outer bean to data and then
 * to data.cus or data.user, and each step may be null when its key is absent or null in the JSON.
 */
package com.example.manjierider.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfoBean implements Serializable {

    /**
     * Wrapper types rather than primitives let a missing key stay null instead of becoming zero; a
     * caller comparing errorCode to an int must check for null first or unboxing throws.
     */
    @JSONField(name = "errorCode")
    public Integer errorCode;
    @JSONField(name = "message")
    public String message;
    /**
     * Null when the response carries no data object, so a chain such as data.user.token needs a
     * null check at each level.
     */
    @JSONField(name = "data")
    public DataInfo data;

    /**
     * Static nested classes can be built without an enclosing UserInfoBean, which the deserializer
     * relies on when it creates the nested objects. They are Serializable as well, because Java
     * serialization of the outer bean also writes every non-null nested object.
     */
    @Data
    public static class DataInfo implements Serializable {

        /**
         * cus and user are independent records; keys such as id, createTime, shoper and
         * focusTuanzhangId appear in both, and nothing here keeps the two copies in step.
         */
        @JSONField(name = "cus")
        public CusInfo cus;
        @JSONField(name = "user")
        public UserInfo user;

        @Data
        public static class CusInfo implements Serializable {
            @JSONField(name = "id")
            public String id;
            /**
             * Stored as the raw number from the JSON with no conversion to a date type, so any
             * formatting is left to the reader.
             */
            @JSONField(name = "createTime")
            public Long createTime;
            @JSONField(name = "updateTime")
            public Long updateTime;
            @JSONField(name = "isDel")
            public Integer isDel;
            @JSONField(name = "checkState")
            public Integer checkState;
            @JSONField(name = "likeQty")
            public Integer likeQty;
            @JSONField(name = "myFavQty")
            public Integer myFavQty;
            @JSONField(name = "beFavQty")
            public Integer beFavQty;
            /**
             * These decimal values map to Double, so a JSON integer such as 5 reads back as 5.0,
             * and fractional values carry binary floating-point rounding.
             */
            @JSONField(name = "score")
            public Double score;
            @JSONField(name = "quanBalance")
            public Double quanBalance;
            @JSONField(name = "balance")
            public Double balance;
            @JSONField(name = "selfDeposit")
            public Double selfDeposit;
            @JSONField(name = "othersDeposit")
            public Double othersDeposit;
            @JSONField(name = "otherId")
            public Double otherId;
            @JSONField(name = "income")
            public Double income;
            @JSONField(name = "incomeTransit")
            public Double incomeTransit;
            @JSONField(name = "commission")
            public Double commission;
            @JSONField(name = "piling")
            public Double piling;
            @JSONField(name = "withdrawTotal")
            public Double withdrawTotal;
            @JSONField(name = "bonus")
            public Double bonus;
            @JSONField(name = "scorecard")
            public Integer scorecard;
            @JSONField(name = "mancard")
            public Integer mancard;
            /**
             * Typed as Object, so fastjson stores whatever the key holds: null, a string, a
             * number, or its own JSON object or array type. Readers must check the runtime type
             * before casting.
             */
            @JSONField(name = "mancardExpiry")
            public Object mancardExpiry;
            @JSONField(name = "coupons")
            public Integer coupons;
            @JSONField(name = "couponsHongbao")
            public Integer couponsHongbao;
            @JSONField(name = "liveShop")
            public Integer liveShop;
            @JSONField(name = "liveUrl")
            public String liveUrl;
            @JSONField(name = "xiaoquId")
            public String xiaoquId;
            /**
             * Address parts arrive as separate strings, with codes and display names kept side by
             * side. Nothing here checks that a code matches its name.
             */
            @JSONField(name = "addrProvinceCode")
            public String addrProvinceCode;
            @JSONField(name = "addrProvince")
            public String addrProvince;
            @JSONField(name = "addrCityCode")
            public String addrCityCode;
            @JSONField(name = "addrCity")
            public String addrCity;
            @JSONField(name = "addrDistCode")
            public String addrDistCode;
            @JSONField(name = "addrDist")
            public String addrDist;
            @JSONField(name = "addrAreaCode")
            public String addrAreaCode;
            @JSONField(name = "addrStreet")
            public String addrStreet;
            @JSONField(name = "addrTel")
            public String addrTel;
            @JSONField(name = "addrZip")
            public String addrZip;
            @JSONField(name = "addrName")
            public String addrName;
            /**
             * The coordinates are Doubles and can be null independently of the address strings
             * above.
             */
            @JSONField(name = "addrLat")
            public Double addrLat;
            @JSONField(name = "addrLng")
            public Double addrLng;
            @JSONField(name = "imgCertificate")
            public Object imgCertificate;
            @JSONField(name = "imgIdentity1")
            public Object imgIdentity1;
            @JSONField(name = "imgIdentity2")
            public Object imgIdentity2;
            @JSONField(name = "imgOther")
            public Object imgOther;
            /**
             * Integer flags like this one have no range check, so any JSON integer or null is
             * accepted as is.
             */
            @JSONField(name = "shoper")
            public Integer shoper;
            @JSONField(name = "geohash")
            public Object geohash;
            @JSONField(name = "isTuaning")
            public Integer isTuaning;
            @JSONField(name = "jicaiId")
            public String jicaiId;
            @JSONField(name = "isPiling")
            public Integer isPiling;
            @JSONField(name = "pilingDays")
            public Integer pilingDays;
            @JSONField(name = "pilingMinCost")
            public Double pilingMinCost;
            @JSONField(name = "pilingMaxCost")
            public Double pilingMaxCost;
            @JSONField(name = "pilingCommission")
            public Double pilingCommission;
            @JSONField(name = "platformPoint")
            public Double platformPoint;
            @JSONField(name = "tuanCommission")
            public Double tuanCommission;
            @JSONField(name = "packingFee")
            public Double packingFee;
            @JSONField(name = "deliverCost")
            public Double deliverCost;
            @JSONField(name = "eveningFee")
            public Double eveningFee;
            @JSONField(name = "deliverOff")
            public Double deliverOff;
            @JSONField(name = "pilingCost")
            public Double pilingCost;
            /**
             * endTime is untyped, while the end* counters further down are Integers, so the two
             * kinds of value need different handling.
             */
            @JSONField(name = "endTime")
            public Object endTime;
            @JSONField(name = "deliverDelayMinute")
            public Integer deliverDelayMinute;
            @JSONField(name = "deliverAutoMinute")
            public Integer deliverAutoMinute;
            @JSONField(name = "yunfei")
            public Double yunfei;
            @JSONField(name = "zuishaodan")
            public Integer zuishaodan;
            @JSONField(name = "isClose")
            public Integer isClose;
            @JSONField(name = "tuanPickup")
            public Integer tuanPickup;
            /**
             * Opening times are kept as the raw strings from the JSON. The second pair,
             * businessStart1 and businessEnd1, is a separate set of fields, and neither pair is
             * parsed or checked for order.
             */
            @JSONField(name = "businessStart")
            public String businessStart;
            @JSONField(name = "businessEnd")
            public String businessEnd;
            @JSONField(name = "businessStart1")
            public String businessStart1;
            @JSONField(name = "businessEnd1")
            public String businessEnd1;
            @JSONField(name = "cat1Id")
            public String cat1Id;
            @JSONField(name = "cat2Id")
            public String cat2Id;
            @JSONField(name = "focusTuanzhangId")
            public String focusTuanzhangId;
            @JSONField(name = "orderBuyQty")
            public Integer orderBuyQty;
            @JSONField(name = "orderBuySendQty")
            public Integer orderBuySendQty;
            @JSONField(name = "orderBuyShipQty")
            public Integer orderBuyShipQty;
            @JSONField(name = "orderBuyRefundQty")
            public Integer orderBuyRefundQty;
            @JSONField(name = "orderSaleQty")
            public Integer orderSaleQty;
            @JSONField(name = "orderSaleSendQty")
            public Integer orderSaleSendQty;
            @JSONField(name = "orderSaleShipQty")
            public Integer orderSaleShipQty;
            @JSONField(name = "orderSaleRefundQty")
            public Integer orderSaleRefundQty;
            @JSONField(name = "orderTab")
            public Integer orderTab;
            @JSONField(name = "tuaningQty")
            public Integer tuaningQty;
            @JSONField(name = "autoWithdraw")
            public Integer autoWithdraw;
            @JSONField(name = "autoWithdrawMoney")
            public Double autoWithdrawMoney;
            @JSONField(name = "autoWithdrawType")
            public Integer autoWithdrawType;
            @JSONField(name = "deliverShopId")
            public Object deliverShopId;
            @JSONField(name = "salesQty")
            public Integer salesQty;
            @JSONField(name = "priceLock")
            public Integer priceLock;
            @JSONField(name = "weAppid")
            public String weAppid;
            @JSONField(name = "weSecrect")
            public String weSecrect;
            @JSONField(name = "alipay")
            public String alipay;
            @JSONField(name = "businessSelf")
            public Integer businessSelf;
            @JSONField(name = "isInvited")
            public Integer isInvited;
            @JSONField(name = "deliverType")
            public Integer deliverType;
            /**
             * The four end* counters are separate Integers next to the Object-typed endTime.
             * Nothing here derives one from the other, so they are only as consistent as the
             * response that set them.
             */
            @JSONField(name = "endDays")
            public Integer endDays;
            @JSONField(name = "endHours")
            public Integer endHours;
            @JSONField(name = "endMinutes")
            public Integer endMinutes;
            @JSONField(name = "endSeconds")
            public Integer endSeconds;
        }

        /**
         * Holds the user object inside data. Like CusInfo it only carries values and depends on
         * DataInfo for its place in the response.
         */
        @Data
        public static class UserInfo implements Serializable {
            @JSONField(name = "id")
            public String id;
            /**
             * A raw Long like createTime in CusInfo; the two records hold their own timestamps
             * even when both describe the same account.
             */
            @JSONField(name = "createTime")
            public Long createTime;
            @JSONField(name = "updateTime")
            public Long updateTime;
            @JSONField(name = "isDel")
            public Integer isDel;
            @JSONField(name = "login")
            public String login;
            @JSONField(name = "password")
            public String password;
            @JSONField(name = "nickName")
            public String nickName;
            @JSONField(name = "tel")
            public String tel;
            @JSONField(name = "slogen")
            public String slogen;
            @JSONField(name = "faceUrl")
            public String faceUrl;
            @JSONField(name = "level")
            public Integer level;
            /**
             * A Long like the other time values here, while endDate below is an untyped Object, so
             * the two may arrive in different forms.
             */
            @JSONField(name = "levelExpiry")
            public Long levelExpiry;
            @JSONField(name = "shoper")
            public Integer shoper;
            @JSONField(name = "pilingCommission")
            public Double pilingCommission;
            @JSONField(name = "platformPoint")
            public Double platformPoint;
            @JSONField(name = "tuanCommission")
            public Double tuanCommission;
            @JSONField(name = "gender")
            public Integer gender;
            @JSONField(name = "birth")
            public Long birth;
            @JSONField(name = "checkState")
            public Integer checkState;
            @JSONField(name = "openid")
            public String openid;
            @JSONField(name = "weOpenid")
            public String weOpenid;
            /**
             * wbOpenid and qqOpenid are Object while openid, weOpenid and unionid are String, so
             * only the String ones can be read without a type check.
             */
            @JSONField(name = "wbOpenid")
            public Object wbOpenid;
            @JSONField(name = "qqOpenid")
            public Object qqOpenid;
            @JSONField(name = "unionid")
            public String unionid;
            /**
             * province, city and country are Object-typed, unlike the String address fields in
             * CusInfo, so a value here may be a string, a number or a nested JSON value.
             */
            @JSONField(name = "province")
            public Object province;
            @JSONField(name = "city")
            public Object city;
            @JSONField(name = "country")
            public Object country;
            @JSONField(name = "fromId")
            public String fromId;
            @JSONField(name = "focusTuanzhangId")
            public String focusTuanzhangId;
            @JSONField(name = "endDate")
            public Object endDate;
            /**
             * A String read straight from the JSON. The bean neither validates nor refreshes it,
             * and it is null when the key is missing.
             */
            @JSONField(name = "token")
            public String token;
            /**
             * Typed as Object like the other loosely shaped keys, so its runtime type depends on
             * what the response sends.
             */
            @JSONField(name = "sessionKey")
            public Object sessionKey;
        }
    }
}
