/*
 * Serializable record of one tourist: name, sex, age, two Integer values lzx and ywx, and a card
 * id with its numeric card type.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;

/**
 * @description: 行程游客
 **/
public class ItineraryTourist implements Serializable {

    private String touristName;
    /**
     * Sex, age, lzx, ywx and cardType are boxed Integers, so each can be null when the source
     * omits it; callers that unbox them into int need a value present.
     */
    private Integer sex;
    private Integer age;
    private Integer lzx;
    private Integer ywx;
    private String cardId;
    private Integer cardType;

    public String getTouristName() {
        return touristName;
    }

    public void setTouristName(String touristName) {
        this.touristName = touristName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getLzx() {
        return lzx;
    }

    public void setLzx(Integer lzx) {
        this.lzx = lzx;
    }

    public Integer getYwx() {
        return ywx;
    }

    public void setYwx(Integer ywx) {
        this.ywx = ywx;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }
}
