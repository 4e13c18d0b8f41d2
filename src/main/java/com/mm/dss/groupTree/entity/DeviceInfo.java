package com.mm.dss.groupTree.entity;

/**
 * A device of the organisation tree: id, name, status (1 online) and whether it encodes a
 * zero channel (1), the split view of all its channels.
 */
public class DeviceInfo {
    private String id;
    private String name;
    private int status;
    private int zeroEncode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getZeroEncode() {
        return zeroEncode;
    }

    public void setZeroEncode(int zeroEncode) {
        this.zeroEncode = zeroEncode;
    }
}
