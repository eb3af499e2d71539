/*
 * Declares a pair of one-string operations for parsing and formatting a token.
 */
package app.token.api;

public interface TokenCodec {
    String parseToken(String str);

    String formatToken(String str);
}
