package app.store;

public interface ContainerStore {
}
