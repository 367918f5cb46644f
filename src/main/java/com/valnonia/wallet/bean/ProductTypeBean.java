/*
 * A product type with id, name, icon and a recommend level, all settable so that entries can be
 * built in code.
 */
package com.valnonia.wallet.bean;

public class ProductTypeBean {

    private int id;
    private String name;
    private int icon;
    private int recommend;//0 无 1 最热 2 推荐

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
