/*
 * Carries a single GreetProbability value, kept as a String, through one getter and one setter.
 */
package com.tc.tcgirlpro_core2.bean;

import com.gardavan.util.BaseBean;

public class ProbabilityBean extends BaseBean {

    private String GreetProbability;

    public String getGreetProbability() {
        return GreetProbability;
    }

    public void setGreetProbability(String greetProbability) {
        GreetProbability = greetProbability;
    }
}
