package com.soldator.entity;

/**
 * Login answer: rs and msg from Result, plus flag ("1" when there are new comments).
 */
public class LoginEntity extends Result {
    private static final long serialVersionUID = 6298976385983467084L;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
