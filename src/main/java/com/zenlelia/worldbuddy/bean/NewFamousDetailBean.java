/*
 * Gathers, in one mutable object, what the detail screen shows of a senior-help entry: author
 * profile, content, media, counters, skills and price, plus the ids needed to act on it. Every
 * getter and setter just returns or stores the value, with no checks or copies, so list fields
 * share the caller's list. Being Serializable, every field, the token included, travels in the
 * Intent.
 */
package com.zenlelia.worldbuddy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not parsed from JSON: the list cells fill one from a senior-help entry and pass it to the detail
 * screen in an Intent, so it is Serializable. u_id and token are the viewer's; c_id is the
 * author's user id and aboutId the entry's id.
 */
public class NewFamousDetailBean implements Serializable {

    private String nickName;
    private String uImg;
    private String content;
    private String video;
    private String time;
    private String from;
    private String profession;
    private String school;
    /**
     * An int here, while GrzlBean keeps sex as the string "1" or "2", so moving a value between
     * them needs a conversion.
     */
    private int sex;
    /**
     * The counters are ints that stay 0 when their setter is never called, so an unset count looks
     * like zero.
     */
    private int follow;
    private int collection;
    private int comment;
    private int awesome;
    /** Image URLs of the entry's album; null when the entry has none. */
    private List<String> banners;
    /** Skill ids of the entry; the first one picks the related list. */
    private List<String> skillList;
    /** Name of the first skill. */
    private String skills;
    /**
     * Price kept as text; nothing here parses it.
     */
    private String price;
    /**
     * The viewer's id is a String, while c_id and aboutId are ints, so comparing viewer with
     * author needs a conversion.
     */
    private String u_id;
    private String token;
    /**
     * An unset author or entry id reads as 0, not null, since both are primitive ints.
     */
    private int c_id;
    private int aboutId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getuImg() {
        return uImg;
    }

    public void setuImg(String uImg) {
        this.uImg = uImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getAwesome() {
        return awesome;
    }

    public void setAwesome(int awesome) {
        this.awesome = awesome;
    }

    public List<String> getBanners() {
        return banners;
    }

    /**
     * Stores the reference as given, so later changes to that list show in this bean. Serializing
     * also needs the list object itself to be Serializable, as ArrayList is.
     */
    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    public List<String> getSkillList() {
        return skillList;
    }

    /**
     * Same as banners: the list is stored, not copied.
     */
    public void setSkillList(List<String> skillList) {
        this.skillList = skillList;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getC_id() {
        return c_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public int getAboutId() {
        return aboutId;
    }

    public void setAboutId(int aboutId) {
        this.aboutId = aboutId;
    }
}
