package app.core;

public interface CertNetClient {
}
