/*
 * Holds a user as public fields, filled from the server's answer and used by the sync result, by
 * lists of users and by the "me" screen. Most fields have no accessor and are read or written
 * directly by other code. For example, AULiveHomeActivity writes im_token after fetching one.
 * Getters and setters exist only for a few fields. Some fields come as strings and others as ints,
 * and each is kept in the form it arrives in.
 */
package com.welvivel.moyou.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * A user as the server gives it: the signed-in user of the sync, the peer in socket messages, a profile.
 */
public class LoginUserEntity extends BaseEntity {

    public String uid;
    public String nickname;
    public String face;
    public int sex;
    public int age;
    public String birthday;
    public String grade;
    public int onetone;
    public String phone;
    public int step;
    public String sip;
    public String sport;
    public int heart;
    public String type;
    public String device_token;
    public String uplive_url;
    /**
     * AULiveHomeActivity fills this in after requesting a token, so a later connect on the same
     * object skips the request.
     */
    public String im_token;
    /**
     * mass_diamond and video_diamond are strings, while send_diamond, recv_diamond and diamond
     * below are ints; they cannot be compared or summed without conversion.
     */
    public String mass_diamond;
    public String job;
    public String tag;
    public String weixin;
    public String signature;
    public String prov;
    public String city;
    public String face_array;
    public String xingzuo;
    public String video_diamond;
    public String video_url;
    public String goodid;
    public int is_live;
    public int send_diamond;
    public int recv_diamond;
    public int diamond;
    /**
     * These two counts are strings, not ints.
     */
    public String fans_total;
    public String atten_total;
    public int cangetredpacket;
    public int offical;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGrade() {
        return grade;
    }

    public int getOnetone() {
        return onetone;
    }

    public void setOnetone(int onetone) {
        this.onetone = onetone;
    }

    public String getSip() {
        return sip;
    }

    public String getSport() {
        return sport;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * The accessor names differ in case and underscores from the field uplive_url that they read
     * and write.
     */
    public String getUpLiveUrl() {
        return uplive_url;
    }

    public void setUpLiveUrl(String uplive_url) {
        this.uplive_url = uplive_url;
    }

    public String getIm_token() {
        return im_token;
    }
}
