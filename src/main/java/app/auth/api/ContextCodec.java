/*
 * Extends Codec with a decode operation and a setContext method that returns the codec for
 * chaining.
 */
package app.auth.api;

import android.content.Context;

public interface ContextCodec extends Codec {
    String decode(String str, String str2);

    ContextCodec setContext(Context context);
}
