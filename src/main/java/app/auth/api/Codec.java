/*
 * Declares one operation that turns two input strings into an encoded string.
 */
package app.auth.api;

public interface Codec {
    String encode(String str, String str2);
}
