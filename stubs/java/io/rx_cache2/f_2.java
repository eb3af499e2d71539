// Stand-in for RxCache's EvictDynamicKey (known to the app only by this name): evicts the reply under one key.
package io.rx_cache2;

public class f_2 extends EvictProvider {

    public f_2(boolean evict) {
        super(evict);
    }
}
