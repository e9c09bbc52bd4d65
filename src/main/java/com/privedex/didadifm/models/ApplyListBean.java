/*
 * Holds the parity sign-up answer only down to data.tuan_info.service_fee; each getter returns its
 * field as filled, and a field never filled stays null.
 */
package com.privedex.didadifm.models;

/**
 * 比价报名信息，只用到技术服务费
 */
public class ApplyListBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private TuanInfo tuan_info;

        public TuanInfo getTuan_info() {
            return tuan_info;
        }

        public static class TuanInfo {
            /**
             * Decimal text such as "300.00".
             */
            private String service_fee;

            public String getService_fee() {
                return service_fee;
            }
        }
    }
}
