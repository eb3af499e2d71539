package app.store;

public interface KeyManager {
}
