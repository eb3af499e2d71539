// Stand-in for RxCache's DynamicKey: the key a cached reply is filed under.
package io.rx_cache2;

public class DynamicKey {
    public DynamicKey(Object dynamicKey) {
        // The cache passes every call through, so nothing is kept under it.
    }
}
