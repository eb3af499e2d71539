package app.device;

public interface CertParser {
}
