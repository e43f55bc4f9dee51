package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** Reply of an image upload: the URLs the uploaded files got, in upload order. */
public class ImageUpdateBean {

    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
