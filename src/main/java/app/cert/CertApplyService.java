package app.cert;

public interface CertApplyService {
}
