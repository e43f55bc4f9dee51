package com.zenlelia.worldbuddy.calendar;

/** One chosen date as the list shows it: a title line and a detail line. */
public class ChooseInfo {

    private String serialDateTitle;
    private String serialDateDetail;

    public String getSerialDateTitle() {
        return serialDateTitle;
    }

    public String getSerialDateDetail() {
        return serialDateDetail;
    }
}
