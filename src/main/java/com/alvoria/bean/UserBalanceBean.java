/*
 * A MainBean reply that adds four read-only amount strings: useMoney, agentMoney, fixMoney and
 * frozenMoney.
 */
package com.alvoria.bean;

public class UserBalanceBean extends MainBean {

    private String useMoney;//可用余额
    /**
     * Every amount is text, so parse it before adding or comparing.
     */
    private String agentMoney;
    private String fixMoney;
    private String frozenMoney;//冻结金额

    public String getUseMoney() {
        return useMoney;
    }

    public String getAgentMoney() {
        return agentMoney;
    }

    public String getFixMoney() {
        return fixMoney;
    }

    public String getFrozenMoney() {
        return frozenMoney;
    }
}
