/*
 * Pairs a product parent name with a BigDecimal money total, with no logic of its own.
 */
package com.alvoria.bean;

import java.math.BigDecimal;

public class SumListBean {
    private String orderPayProductParentName;
    /**
     * Stays null until set, so summing several entries needs a null check before calling add.
     */
    private BigDecimal money;

    public String getOrderPayProductParentName() {
        return orderPayProductParentName;
    }

    public void setOrderPayProductParentName(String orderPayProductParentName) {
        this.orderPayProductParentName = orderPayProductParentName;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}
