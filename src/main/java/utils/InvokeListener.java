/*
 * Util.invokeAsync calls one of these per request, on the main thread.
 */
package utils;

/**
 * Answer of Util.invokeAsync, given on the main thread.
 */
public interface InvokeListener {
    void onSuccess(String rsp);

    void onFailure();

    void onError(Exception e);
}
