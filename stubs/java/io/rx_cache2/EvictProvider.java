// Stand-in for RxCache's EvictProvider: whether a call drops the cached reply.
package io.rx_cache2;

public class EvictProvider {
    public EvictProvider(boolean evict) {
        // The cache passes every call through, so nothing is kept under it.
    }
}
