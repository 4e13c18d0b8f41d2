/*
 * A plain holder for the three strings that identify one POS channel: device code, unit sequence
 * and channel sequence. Each stays null until its setter is called, and nothing is checked or
 * converted.
 */
package com.mm.dss.webservice.entity;

/**
 * The POS channel whose linked video channels PosVideoChnSearchTask looks for.
 */
public class PosMsgChansRequest {

    private String posChannelSeq;
    private String posDeviceCode;
    private String posUnitSeq;

    public String getPosChannelSeq() {
        return posChannelSeq;
    }

    public void setPosChannelSeq(String posChannelSeq) {
        this.posChannelSeq = posChannelSeq;
    }

    public String getPosDeviceCode() {
        return posDeviceCode;
    }

    public void setPosDeviceCode(String posDeviceCode) {
        this.posDeviceCode = posDeviceCode;
    }

    public String getPosUnitSeq() {
        return posUnitSeq;
    }

    public void setPosUnitSeq(String posUnitSeq) {
        this.posUnitSeq = posUnitSeq;
    }
}
