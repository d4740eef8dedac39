/*
 * Bean mirroring a JSON IP-location response: a top-level address string and status code, plus a
 * nested content object. That object holds a readable address, a breakdown into province, city,
 * district and street parts, and a point with x and y. The nested classes are static, so each can
 * be created and filled on its own. Every field stays null or zero until its setter runs.
 */
package com.belnetia.wsapp.model;

public class BaiduIpModel {

    /**
     * address : CN|浙江|上海|None|ALIYUN|0|0
     * content : {"address":"浙江省上海市","address_detail":{"city":"上海市","city_code":340,"district":"","province":"浙江省","street":"","street_number":""},"point":{"x":"","y":""}}
     * status : 0
     */

    private String address;
    /**
     * Null until set, so check it before reading the address detail or the point.
     */
    private ContentBean content;
    /**
     * Int status code stored as is; this class attaches no meaning to any value.
     */
    private int status;

    /**
     * Returns the raw top-level string, which the sample shows as pipe-separated fields; no
     * splitting happens here.
     */
    public String getAddress() {
        return address;
    }

    public ContentBean getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ContentBean {
        /**
         * address : 浙江省上海市
         * address_detail : {"city":"上海市","city_code":340,"district":"","province":"浙江省","street":"","street_number":""}
         * point : {"x":"","y":""}
         */

        private String address;
        /**
         * The snake-case names address_detail, city_code and street_number follow the JSON keys in
         * the sample. Renaming the fields or accessors to camel case means they no longer match
         * those keys.
         */
        private AddressDetailBean address_detail;
        private PointBean point;

        public String getAddress() {
            return address;
        }

        public AddressDetailBean getAddress_detail() {
            return address_detail;
        }

        public PointBean getPoint() {
            return point;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_detail(AddressDetailBean address_detail) {
            this.address_detail = address_detail;
        }

        public void setPoint(PointBean point) {
            this.point = point;
        }

        public static class AddressDetailBean {
            /**
             * city : 上海市
             * city_code : 340
             * district :
             * province : 浙江省
             * street :
             * street_number :
             */

            private String city;
            /**
             * The only numeric part of the address; when absent it reads 0, which can't be told
             * apart from a real code of 0.
             */
            private int city_code;
            /**
             * Can be an empty string, as in the sample, rather than null, and the same goes for
             * street and street_number.
             */
            private String district;
            private String province;
            private String street;
            private String street_number;

            public String getCity() {
                return city;
            }

            public int getCity_code() {
                return city_code;
            }

            public String getDistrict() {
                return district;
            }

            public String getProvince() {
                return province;
            }

            public String getStreet() {
                return street;
            }

            public String getStreet_number() {
                return street_number;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCity_code(int city_code) {
                this.city_code = city_code;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setStreet_number(String street_number) {
                this.street_number = street_number;
            }
        }

        /**
         * The coordinates are strings, not numbers, and the sample has both empty. Parse them and
         * handle blank values before using them as coordinates.
         */
        public static class PointBean {
            /**
             * x :
             * y :
             */

            private String x;
            private String y;

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }

            public void setX(String x) {
                this.x = x;
            }

            public void setY(String y) {
                this.y = y;
            }
        }
    }
}
