/*
 * Sends one HTTP POST whose body is a SOAP 1.2 envelope, then returns the whole reply decoded as
 * UTF-8. downloadUrl opens, writes, checks the status, reads, and disconnects in that order, and
 * it keeps no state between calls.
 */
package com.evsarex.covantatb.rrhelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a SOAP 1.2 body to the web service.
 */
public class MRRConnection {

    /**
     * Returns the reply's text. Throws IOException when the service can't be reached or answers
     * with an error status.
     */
    public String downloadUrl(String myurl, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(myurl).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Must be set before getOutputStream is called, or that call throws ProtocolException.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status outside 200–299 becomes an IOException. For example, a fault sent with
            // status 500 throws "HTTP 500".
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the reply in chunks of up to 4096 bytes until read returns -1, which
                // marks the end of the stream.
                for (int n; (n = is.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, including a failed write.
            conn.disconnect();
        }
    }
}
