/*
 * Extends Price's four per-size prices with two hour counts and four second-period prices. It also
 * adds setters for price1 to price4, which Price does not have. Price's fields have no access
 * modifier and this class is in the same package, so those setters assign the fields directly.
 */
package com.melvozo.smartlocker.bean;

import java.math.BigDecimal;

/**
 * Two-period price: price1 to price4 once the first times1 hours have passed, then price11 to
 * price14 for each further times2 hours begun.
 */
public class Price1 extends Price {
    /**
     * times1 and times2 are plain ints with no check, so a zero or negative value is stored as
     * given.
     */
    private int times1;
    private int times2;
    /**
     * price11 to price14 pair with price1 to price4 in the same box-size order, 1 to 4.
     */
    private BigDecimal price11;
    private BigDecimal price12;
    private BigDecimal price13;
    private BigDecimal price14;

    public int getTimes1() {
        return times1;
    }

    public void setTimes1(int times1) {
        this.times1 = times1;
    }

    public int getTimes2() {
        return times2;
    }

    public void setTimes2(int times2) {
        this.times2 = times2;
    }

    public BigDecimal getPrice11() {
        return price11;
    }

    public void setPrice11(BigDecimal price11) {
        this.price11 = price11;
    }

    public BigDecimal getPrice12() {
        return price12;
    }

    public void setPrice12(BigDecimal price12) {
        this.price12 = price12;
    }

    public BigDecimal getPrice13() {
        return price13;
    }

    public void setPrice13(BigDecimal price13) {
        this.price13 = price13;
    }

    public BigDecimal getPrice14() {
        return price14;
    }

    public void setPrice14(BigDecimal price14) {
        this.price14 = price14;
    }

    /**
     * These setters let a Price1 built in code get its first-period prices, since Price itself
     * offers only getters.
     */
    public void setPrice1(BigDecimal price1) {
        this.price1 = price1;
    }

    public void setPrice2(BigDecimal price2) {
        this.price2 = price2;
    }

    public void setPrice3(BigDecimal price3) {
        this.price3 = price3;
    }

    public void setPrice4(BigDecimal price4) {
        this.price4 = price4;
    }
}
