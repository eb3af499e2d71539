// Stand-in helper of the crypto device: writes results into the boxed out-arguments, as the native device does.
package app.device;

import java.lang.reflect.Field;

/**
 * The device answers lengths and handles through the Integer and Long objects its callers pass.
 * The shared cached boxes (-128..127) are never written, so no other code sees a changed value.
 */
final class OutParam {
    private static final sun.misc.Unsafe UNSAFE;
    private static final long INT_VALUE;
    private static final long LONG_VALUE;

    static {
        try {
            Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (sun.misc.Unsafe) f.get(null);
            INT_VALUE = UNSAFE.objectFieldOffset(Integer.class.getDeclaredField("value"));
            LONG_VALUE = UNSAFE.objectFieldOffset(Long.class.getDeclaredField("value"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private OutParam() {
    }

    static void set(Integer out, int value) {
        if (out != null && !(out >= -128 && out <= 127 && out == Integer.valueOf(out.intValue()))) {
            UNSAFE.putInt(out, INT_VALUE, value);
        }
    }

    static void set(Long out, long value) {
        if (out != null && !(out >= -128 && out <= 127 && out == Long.valueOf(out.longValue()))) {
            UNSAFE.putLong(out, LONG_VALUE, value);
        }
    }
}
