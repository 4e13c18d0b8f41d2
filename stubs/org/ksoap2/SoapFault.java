/*
 * Replacement for the ksoap2 SOAP client (not served): a SOAP fault the server answered with.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    public String faultstring;

    @Override
    public String getMessage() {
        return faultstring;
    }
}
