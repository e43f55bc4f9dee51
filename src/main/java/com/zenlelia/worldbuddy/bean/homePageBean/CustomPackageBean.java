/*
 * Models a list of entries, each wrapping one package object with id, title, image, price text,
 * content and a list of item ids. Gson maps the JSON key that cannot be a Java field name onto
 * packageX.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomPackageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The JSON key package is a Java keyword, so the field is packageX.
     */
    public static class DataBean {

        /**
         * Gson fills packageX from the key named in the annotation, not from the field name;
         * without the annotation packageX would stay null.
         */
        @SerializedName("package")
        private PackageBean packageX;

        public PackageBean getPackageX() {
            return packageX;
        }

        public static class PackageBean {

            private int id;
            private String title;
            /** image url */
            private String photo;
            private String price;
            private String content;
            /** ids of the services in the package */
            private List<String> item_id;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPrice() {
                return price;
            }

            public String getContent() {
                return content;
            }

            /**
             * Ids come as strings, so comparing them with int ids needs String.valueOf or
             * Integer.parseInt first.
             */
            public List<String> getItem_id() {
                return item_id;
            }
        }
    }
}
