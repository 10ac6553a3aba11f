/*
 * Binds a rider-list response through fastjson with an error code, a message and a data list. Each
 * DataInfo holds one record's ids, name and phone, and weOpenid and unionid are typed Object so
 * any JSON value binds to them.
 */
package com.example.manjierider.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyRider {
    @JSONField(name = "errorCode")
    public Integer errorCode;
    @JSONField(name = "data")
    public List<DataInfo> data;
    @JSONField(name = "message")
    public String message;

    public static class DataInfo {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "userId")
        public String userId;
        @JSONField(name = "cusId")
        public String cusId;
        @JSONField(name = "weOpenid")
        public Object weOpenid;
        @JSONField(name = "unionid")
        public Object unionid;
        @JSONField(name = "deliverName")
        public String deliverName;
        @JSONField(name = "deliverPhone")
        public String deliverPhone;
    }
}
