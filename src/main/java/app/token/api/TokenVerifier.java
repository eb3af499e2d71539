/*
 * Adds a two-string matches check on top of parseToken and formatToken.
 */
package app.token.api;

public interface TokenVerifier extends TokenCodec {
    boolean matches(String str, String str2);
}
