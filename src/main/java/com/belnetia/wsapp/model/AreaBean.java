/*
 * JSON-shaped bean holding a current province and city plus a list of provinces, each with its
 * city names. All values are stored as given, and the list stays null until it is set.
 */
package com.belnetia.wsapp.model;

import java.util.List;

public class AreaBean {


    /**
     * currentCity : 苏州
     * currentProvince : 江苏
     * provinces : [{"cityNames":["南京","无锡","徐州","常州","苏州","南通","连云港","淮安","盐城","扬州","镇江","泰州","宿迁"],"provinceName":"江苏"},{"cityNames":["石家庄","唐山","秦皇岛","邯郸","邢台","保定","张家口","承德","沧州","廊坊","衡水"],"provinceName":"河北"},{"cityNames":["广州","韶关","深圳","珠海","汕头","佛山","江门","湛江","茂名","肇庆","惠州","梅州","汕尾","河源","阳江","清远","东莞","中山","潮州","揭阳","云浮"],"provinceName":"广东"}]
     */

    private String currentCity;
    private String currentProvince;
    /**
     * One entry per province, kept in the order it was set.
     */
    private List<ProvincesBean> provinces;

    public String getCurrentCity() {
        return currentCity;
    }

    public String getCurrentProvince() {
        return currentProvince;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setCurrentProvince(String currentProvince) {
        this.currentProvince = currentProvince;
    }

    public void setProvinces(List<ProvincesBean> provinces) {
        this.provinces = provinces;
    }

    /**
     * One province: its name and the names of its cities, matching the provinceName and cityNames
     * keys in the sample above.
     */
    public static class ProvincesBean {
        /**
         * cityNames : ["南京","无锡","徐州","常州","苏州","南通","连云港","淮安","盐城","扬州","镇江","泰州","宿迁"]
         * provinceName : 江苏
         */

        private List<String> cityNames;
        private String provinceName;

        /**
         * Returns the stored list itself; a province whose cities were never set gives null here.
         */
        public List<String> getCityNames() {
            return cityNames;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setCityNames(List<String> cityNames) {
            this.cityNames = cityNames;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
