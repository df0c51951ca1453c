package com.melvozo.smartlocker.bean;

import java.math.BigDecimal;

/**
 * Gson target for the delivery or pickup price of box sizes 1 to 4.
 */
public class Price {
    BigDecimal price1;
    BigDecimal price2;
    BigDecimal price3;
    BigDecimal price4;

    public BigDecimal getPrice1() {
        return price1;
    }

    public BigDecimal getPrice2() {
        return price2;
    }

    public BigDecimal getPrice3() {
        return price3;
    }

    public BigDecimal getPrice4() {
        return price4;
    }
}
