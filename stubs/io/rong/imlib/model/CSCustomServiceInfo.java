// Stand-in for RongCloud IM (io.rong, kit 2.x shape): the visitor's details sent to customer service.
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    private CSCustomServiceInfo() {
    }

    /** The details are not read by anyone here: the builder takes them and builds the info. */
    public static class Builder {
        public Builder province(String province) {
            return this;
        }

        public Builder city(String city) {
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo();
        }
    }
}
