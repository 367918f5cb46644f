package com.alvoria.bean;

public class UserBalanceBean {

    private String code;
    private String msg;
    private String useMoney;//可用余额
    private String agentMoney;
    private String fixMoney;
    private String frozenMoney;//冻结金额

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
