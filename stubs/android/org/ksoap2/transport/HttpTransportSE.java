// Small replacement for ksoap2-android, written for this app from its call sites: SOAP 1.1
// over HttpURLConnection. Uses no android.* class, so it runs on the JVM as well.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private final String url;
    private final int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts envelope.bodyOut and parses the reply into envelope.bodyIn. A non-2xx reply is still
     * parsed (so a Fault sent with HTTP 500 becomes a SoapFault in bodyIn); a non-2xx reply with
     * no body throws IOException; unparseable XML throws XmlPullParserException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes("UTF-8");
        envelope.bodyIn = null;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-android (app replacement)");
            c.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("Accept-Encoding", "gzip");
            c.setFixedLengthStreamingMode(request.length);
            OutputStream os = c.getOutputStream();
            try {
                os.write(request);
            } finally {
                os.close();
            }
            int status = c.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            byte[] body = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(c.getContentEncoding())) in = new GZIPInputStream(in);
                body = readAll(in);
            }
            if (!ok && body.length == 0) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.parseResponse(body);
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
