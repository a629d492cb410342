package net.jalvovia;

/** Status code and body of a response read by HttpGetRequest. */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
