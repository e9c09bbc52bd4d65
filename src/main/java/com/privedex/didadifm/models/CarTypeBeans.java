/*
 * A brand's car types: brand_info gives the brand name, and cartype groups series by automaker.
 * Each Series carries the server's id, series_id and name, plus automaker fields and an isVisual
 * flag that only its setters fill. Those copied fields let a flat list of series, as
 * CarBrandAdapter and SpuAdapter take, still say which automaker each series belongs to and where
 * each group starts.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 品牌下的车型（按厂商分组的车系）
 */
public class CarTypeBeans {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private BrandInfo brand_info;
        private List<CarType> cartype;

        public BrandInfo getBrand_info() {
            return brand_info;
        }

        public List<CarType> getCartype() {
            return cartype;
        }

        public static class BrandInfo {
            private String brand_name;

            public String getBrand_name() {
                return brand_name;
            }
        }

        /**
         * One automaker and the series it makes.
         */
        public static class CarType {
            private String automaker_id;
            private String automaker_name;
            private List<Series> series;

            public String getAutomaker_id() {
                return automaker_id;
            }

            public String getAutomaker_name() {
                return automaker_name;
            }

            public List<Series> getSeries() {
                return series;
            }

            public static class Series {
                /**
                 * The series' own id; SpuAdapter passes this, not series_id, to
                 * FastLoginFragment.mSelectSPU.
                 */
                private String id;
                private String series_id;
                private String series_name;
                /**
                 * automaker_id, automaker_name and isVisual are filled in by the app from the
                 * enclosing CarType; isVisual marks the first series of an automaker.
                 */
                private String automaker_id;
                private String automaker_name;
                /**
                 * A primitive, so it stays false until setIsVisual runs: a series never marked
                 * shows no automaker header in CarBrandAdapter.
                 */
                private boolean isVisual;

                public String getId() {
                    return id;
                }

                public String getSeries_id() {
                    return series_id;
                }

                public String getSeries_name() {
                    return series_name;
                }

                public String getAutomaker_name() {
                    return automaker_name;
                }

                public void setAutomaker_name(String automaker_name) {
                    this.automaker_name = automaker_name;
                }

                public void setAutomaker_id(String automaker_id) {
                    this.automaker_id = automaker_id;
                }

                public boolean getIsVisual() {
                    return isVisual;
                }

                /**
                 * Setting true on the first series of each group and false on the rest gives one
                 * header per automaker; two trues in a row would show the name twice.
                 */
                public void setIsVisual(boolean isVisual) {
                    this.isVisual = isVisual;
                }
            }
        }
    }
}
