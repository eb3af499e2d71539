/*
 * Marker interface with no methods, implemented by both extended session holders.
 */
package app.session.api;

public interface ExtendedSession {
}
