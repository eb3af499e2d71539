/*
 * Marker interface for a TokenCodec with no verification method.
 */
package app.token.api;

public interface BasicTokenCodec extends TokenCodec {
}
