/*
 * Serializable holder that pairs a details id with a priority and a show flag, with plain
 * accessors and no checks on any value.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class AdvSort implements Serializable{
    /**
     * The accessors are isShow and setShow, so JavaBean-style tools see a boolean property named
     * show rather than isShow.
     */
    private boolean isShow;
    private int priority;
    private long detailsId;

    public long getDetailsId() {
        return detailsId;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setDetailsId(long detailsId) {
        this.detailsId = detailsId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
