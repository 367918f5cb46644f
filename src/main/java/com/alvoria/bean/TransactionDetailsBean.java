/*
 * One balance change: type and amount as strings and the time as a long, all read-only.
 */
package com.alvoria.bean;

public class TransactionDetailsBean {

    private String changeType;
    private String changeMoney;
    private long changeTime;

    public String getChangeType() {
        return changeType;
    }

    public String getChangeMoney() {
        return changeMoney;
    }

    public long getChangeTime() {
        return changeTime;
    }
}
