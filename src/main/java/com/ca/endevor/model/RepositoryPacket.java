package com.ca.endevor.model;

/**
 * The gate state of one repository key in ActionThrottle: its condition and, when RED, the reason.
 */
public class RepositoryPacket {

    private int condition = ActionThrottle.FIRSTTIME;
    private String reason;

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
