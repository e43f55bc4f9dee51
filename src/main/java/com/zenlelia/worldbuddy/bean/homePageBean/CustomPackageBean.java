package com.zenlelia.worldbuddy.bean.homePageBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomPackageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The JSON key package is a Java keyword, so the field is packageX.
     */
    public static class DataBean {

        @SerializedName("package")
        private PackageBean packageX;

        public PackageBean getPackageX() {
            return packageX;
        }

        public void setPackageX(PackageBean packageX) {
            this.packageX = packageX;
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

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getItem_id() {
                return item_id;
            }

            public void setItem_id(List<String> item_id) {
                this.item_id = item_id;
            }
        }
    }
}
