// Small replacement for ksoap2-android, written for this app from its call sites. The request
// is a SoapObject tree; the response is read into bodyIn (see SoapEnvelope).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }
}
