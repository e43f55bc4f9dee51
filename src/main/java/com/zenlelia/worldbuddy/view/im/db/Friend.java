package com.zenlelia.worldbuddy.view.im.db;

/**
 * A chat friend in the filtered friend list: the user id, the shown name and the index letter the
 * list is grouped by ("A" to "Z", or "#").
 */
public class Friend {

    private String userId;
    private String name;
    private String letters;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
