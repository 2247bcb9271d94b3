/*
 * Holds a string array of rule ids and a string weight; getRule_ids returns the array itself, not
 * a copy.
 */
package com.bralalia.android.library.ttc.model;

public class Rules {
    private String[] rule_ids;
    private String weight;

    public String[] getRule_ids() {
        return rule_ids;
    }

    public String getWeight() {
        return weight;
    }

    public void setRule_ids(String[] rule_ids) {
        this.rule_ids = rule_ids;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
