// Stand-in for RongCloud IM (io.rong, kit 2.x shape): the visitor's details sent to customer service.
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    private final String province;
    private final String city;

    private CSCustomServiceInfo(Builder builder) {
        this.province = builder.province;
        this.city = builder.city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public static class Builder {
        private String province;
        private String city;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo(this);
        }
    }
}
