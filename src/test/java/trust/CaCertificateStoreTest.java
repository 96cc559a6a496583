/*
 * Tests CaCertificateStore's issuer lookup and its order-independent equality. Three EC
 * self-signed certificates are made once per class with the JDK's keytool, in a PKCS12 store
 * inside a class-level temporary folder.
 */
package trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CaCertificateStoreTest {
    @ClassRule
    public static final TemporaryFolder tmp = new TemporaryFolder();
    // root and sameName share their subject but not their key; all three are self-signed.
    private static X509Certificate root, sameName, other;

    private static X509Certificate selfSigned(String alias, String dn) throws Exception {
        // Every alias is written into this one file.
        File store = new File(tmp.getRoot(), "certs.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", alias, "-dname", dn, "-keystore", store.getPath(), "-storepass", "secret")
                .inheritIO().start();
        // A nonzero exit code from keytool fails the setup.
        assertEquals(0, keytool.waitFor());
        return (X509Certificate) KeyStore.getInstance(store, "secret".toCharArray()).getCertificate(alias);
    }

    @BeforeClass
    public static void makeCertificates() throws Exception {
        root = selfSigned("root", "CN=Root");
        sameName = selfSigned("same", "CN=Root");
        other = selfSigned("other", "CN=Other");
    }

    @Test
    public void findIssuerNeedsNameAndVerifyingKey() {
        // root is its own issuer: its name matches and its key verifies it, while sameName also
        // matches by name but does not verify it.
        assertSame(root, new CaCertificateStore(sameName, root).findIssuer(root));
        // A matching name alone is not enough, so no issuer is found.
        assertNull(new CaCertificateStore(sameName).findIssuer(root));
        // No certificate has the subject CN=Other.
        assertNull(new CaCertificateStore(sameName, root).findIssuer(other));
    }

    @Test
    public void equalityIgnoresOrder() {
        CaCertificateStore store = new CaCertificateStore(root, sameName, other);
        assertEquals(store, new CaCertificateStore(other, sameName, root));
        // Equal stores must also give equal hash codes, whatever order their certificates came in.
        assertEquals(store.hashCode(), new CaCertificateStore(other, sameName, root).hashCode());
        // A store holding only some of the certificates is not equal.
        assertNotEquals(store, new CaCertificateStore(root, other));
    }
}
