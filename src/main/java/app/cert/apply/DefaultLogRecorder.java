/*
 * LogRecorder with no additions beyond calling the superclass constructor.
 */
package app.cert.apply;

public class DefaultLogRecorder extends LogRecorder {

    public DefaultLogRecorder() {
        super();
    }
}
