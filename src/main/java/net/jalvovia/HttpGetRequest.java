/*
 * Builds and sends one HTTPS GET request and returns its status code and body. The constructor
 * stores the base URL and query map, and addHeader collects headers in a HashMap. execute first
 * checks NetworkPolicy, then appends the encoded query to the base URL and opens a connection with
 * 10-second connect and read timeouts. It sends the stored headers, reads the body as UTF-8 text
 * and closes the stream and connection in a finally block, whether the call returns or throws.
 * baseUrl must be an https URL, because the opened connection is cast to HttpsURLConnection.
 */
package net.jalvovia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import logging.AppLog;

import network.NetworkPolicy;

public class HttpGetRequest {
    public final String baseUrl;
    /**
     * Keys and values are cast to String when the query is built, so any other type throws
     * ClassCastException.
     */
    public final Map queryParams;
    public final Map requestHeaders;

    public HttpGetRequest(String baseUrl, Map queryParams) {
        this.baseUrl = baseUrl;
        this.queryParams = queryParams;
        // Headers start empty; a repeated name passed to addHeader replaces the earlier value.
        requestHeaders = new HashMap();
    }

    public HttpGetRequest addHeader(String headerName, String headerValue) {
        requestHeaders.put(headerName, headerValue);
        return this;
    }

    // Append query on to a base url
    public final String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        // An empty parameter map gives an empty query, so the URL is returned unchanged.
        String queryString = buildQueryString(params);
        if (queryString.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                url += "&";
            }
            url += queryString;
        } else {
            url += "?" + queryString;
        }
        return url;
    }

    /**
     * Only values are URL-encoded and keys are written raw; a null value yields "key=". Pairs
     * follow the map's iteration order.
     */
    public final String buildQueryString(Map map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator entries = map.entrySet().iterator();
        if (!entries.hasNext()) {
            return "";
        }
        // The first pair is written before the loop, so "&" only ever goes between pairs.
        Map.Entry next = (Map.Entry) entries.next();
        sb.append((String) next.getKey());
        sb.append("=");
        String value = "";
        if (next.getValue() != null) {
            value = URLEncoder.encode((String) next.getValue(), "UTF-8");
        }
        sb.append(value);
        while (entries.hasNext()) {
            Map.Entry next2 = (Map.Entry) entries.next();
            sb.append("&");
            sb.append((String) next2.getKey());
            sb.append("=");
            String value2 = "";
            if (next2.getValue() != null) {
                value2 = URLEncoder.encode((String) next2.getValue(), "UTF-8");
            }
            sb.append(value2);
        }
        return sb.toString();
    }

    /**
     * Reads in 8192-char chunks until read returns -1; the stream is not closed here, since
     * execute closes it.
     */
    public final String readStream(InputStream inputStream) throws IOException {
        char[] chars = new char[8192];
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();

        while (true) {
            int charsRead = reader.read(chars);
            if (charsRead == -1) {
                return sb.toString();
            }
            sb.append(chars, 0, charsRead);
        }
    }

    public HttpResponse execute() throws IOException {
        NetworkPolicy.checkAllowed();
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            String url = appendQuery(this.baseUrl, this.queryParams);
            AppLog.INSTANCE.info("GET Request URL: " + url);

            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            // Add headers
            for (Map.Entry header : (Set<Map.Entry>) this.requestHeaders.entrySet()) {
                String headerName = (String) header.getKey();
                String headerValue = (String) header.getValue();
                connection.addRequestProperty(headerName, headerValue);
            }
            connection.connect();
            // For error status codes getInputStream throws, so those responses surface as
            // IOException rather than as an HttpResponse.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            String responseBody = null;
            if (inputStream != null) {
                responseBody = readStream(inputStream);
            }
            return new HttpResponse(responseCode, responseBody);
        } finally {
            // Runs on success and on exceptions: the stream is closed before the connection is
            // disconnected.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
