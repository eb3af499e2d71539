/*
 * Marker interface for a Codec that adds no methods beyond encode.
 */
package app.auth.api;

public interface PlainCodec extends Codec {
}
