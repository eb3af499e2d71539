package app.device;

public interface CertExporter {
}
