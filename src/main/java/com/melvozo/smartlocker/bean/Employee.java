/*
 * Plain holder of an employee's identity, contact and card values plus a numeric amount. Each
 * setter stores its argument as is, and each getter returns the field.
 */
package com.melvozo.smartlocker.bean;

/**
 * An employee as the server sends it (Gson) and as the login and register pages fill it.
 */
public class Employee {
    private String userId;
    private String name;
    private String pwd;
    private String mobile;
    private String email;
    private String cardId;
    /**
     * amount has a getter but no setter, so only something that writes the field directly, such as
     * Gson, can set it; a new Employee reads 0.0.
     */
    private double amount;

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public double getAmount() {
        return amount;
    }
}
