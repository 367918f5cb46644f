/*
 * An immutable name and id pair, set once in the constructor, with no setters.
 */
package com.alvoria.bean;

public class TransactionBean {

    private String name;
    private String id;

    public TransactionBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
