/*
 * Marker interface with no methods, implemented by DefaultSessionHolder.
 */
package app.session.api;

public interface Session {
}
