package trust;

import java.security.cert.X509Certificate;

/**
 * Finds the certificate that issued a given certificate, or null.
 */
public interface IssuerIndex {
    X509Certificate findIssuer(X509Certificate cert);
}
