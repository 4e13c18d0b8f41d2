package com.mm.dss.groupTree.entity;

import java.io.Serializable;

/**
 * A channel as the platform names it: its id ("deviceId$1$0$n") and its name.
 */
public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String szId;
    public String szName;

    public String getSzId() {
        return szId;
    }

    public void setSzId(String szId) {
        this.szId = szId;
    }

    public String getSzName() {
        return szName;
    }

    public void setSzName(String szName) {
        this.szName = szName;
    }
}
