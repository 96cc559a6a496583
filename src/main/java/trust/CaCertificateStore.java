/*
 * Indexes CA certificates by their subject name so a certificate's issuer can be found. The
 * constructor groups the given certificates into sets keyed by subject, keeping insertion order.
 * findIssuer matches a certificate's issuer name against those keys and tries each candidate's key
 * in turn. Equality and hashing depend only on this map.
 */
package trust;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import javax.security.auth.x500.X500Principal;

public final class CaCertificateStore implements IssuerIndex {
    /**
     * Keys are subject names; each set keeps insertion order and collapses certificates that are
     * equal.
     */
    public final LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> certificatesByIssuer;

    // Returns the first stored CA certificate with the issuer's name whose key verifies the signature of cert.
    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");

        LinkedHashSet<X509Certificate> candidates = certificatesByIssuer.get(cert.getIssuerX500Principal());
        if (candidates != null) {
            for (X509Certificate candidate : candidates) {
                try {
                    // verify throws when the candidate's key does not match, and that candidate is
                    // skipped; null is returned if none verifies.
                    cert.verify(candidate.getPublicKey());
                    return candidate;
                } catch (Exception ignored) {
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this || other instanceof CaCertificateStore && Intrinsics.areEqual(((CaCertificateStore) other).certificatesByIssuer, this.certificatesByIssuer);
    }

    @Override
    public final int hashCode() {
        return this.certificatesByIssuer.hashCode();
    }
    public CaCertificateStore(X509Certificate ... caCerts) {
        super();

        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> map = new LinkedHashMap<>();
        int i = 0;
        for (int len = caCerts.length; i < len; ++i) {
            X509Certificate caCert = caCerts[i];
            X500Principal subject = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");
            // Certificates sharing a subject name go into the same set, so lookup returns all of
            // them as candidates.
            LinkedHashSet<X509Certificate> certs = map.get(subject);
            if (certs == null) {
                certs = new LinkedHashSet<>();
                map.put(subject, certs);
            }

            certs.add(caCert);
        }

        this.certificatesByIssuer = map;
    }
}
