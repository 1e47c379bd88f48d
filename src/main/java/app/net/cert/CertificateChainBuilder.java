/*
 * Rebuilds a peer's certificate chain in signing order. It starts from the first certificate and
 * keeps appending the certificate that signed the last one. A signer comes from the trust root
 * index when it has one, otherwise from the remaining presented certificates, each used at most
 * once. Building succeeds at a self-signed trusted certificate, or when no presented signer
 * remains after a trusted one was reached. Otherwise it throws SSLPeerUnverifiedException.
 */
package app.net.cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

public final class CertificateChainBuilder extends CertificateChainCleaner {
    private final TrustRootIndex trustRootIndex;

    public CertificateChainBuilder(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /**
     * 验证 subject 是否由 issuer 签发
     */
    private boolean verifySignedBy(X509Certificate subject, X509Certificate issuer) {
        // Comparing names first rejects non-matching candidates without a signature check. Any
        // verification error counts as not signed.
        if (!subject.getIssuerDN().equals(issuer.getSubjectDN())) return false;
        try {
            subject.verify(issuer.getPublicKey());
            return true;
        } catch (GeneralSecurityException ignored) {
            return false;
        }
    }

    @Override
    public List<Certificate> clean(List<? extends Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        Deque<Certificate> chainStack = new ArrayDeque<>(chain);
        List<Certificate> certificatesList = new ArrayList<>();

        // start with the first cert of chainStack.
        certificatesList.add(chainStack.removeFirst());

        boolean isSignedByTrustedCert = false;

        // The walk is limited to nine steps, so an overlong chain ends in an exception.
        int MAX_SIGNING_DEPTH = 9;
        for (int i = 0; i < MAX_SIGNING_DEPTH; i++) {
            X509Certificate eachCert = (X509Certificate) certificatesList.get(certificatesList.size() - 1);

            // look up a trusted cert that issued this one.
            X509Certificate trustCert = trustRootIndex.findByIssuerAndSignature(eachCert);
            if (trustCert != null) {
                // The append is skipped when the lone leaf is itself the trusted certificate, so
                // it is not listed twice.
                if (certificatesList.size() > 1 || !eachCert.equals(trustCert)) {
                    certificatesList.add(trustCert);
                }
                if (verifySignedBy(trustCert, trustCert)) {
                    return certificatesList; // chain completed till root.
                }
                // The next pass treats this trusted certificate as the last entry and looks for
                // its own signer.
                isSignedByTrustedCert = true; // a trusted cert was found, but it is not self-signed.
                continue;
            }

            // find the next cert that signed this one.
            boolean foundSigner = false;
            Iterator<Certificate> iterator = chainStack.iterator();
            while (iterator.hasNext()) {
                X509Certificate eachSigningCandidate = (X509Certificate) iterator.next();
                // For a presented [leaf, intermediate], the first pass moves the intermediate
                // here. The next pass finds a trusted root for it and returns [leaf, intermediate,
                // root] once the root verifies as self-signed.
                if (verifySignedBy(eachCert, eachSigningCandidate)) {
                    iterator.remove();
                    certificatesList.add(eachSigningCandidate); // add signing candidate top.
                    foundSigner = true;
                    break; // advance next level.
                }
            }
            if (foundSigner) {
                continue;
            }

            // no cert in the chain signed this one.
            if (isSignedByTrustedCert) {
                return certificatesList;
            }
            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + eachCert);
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + certificatesList);
    }

    @Override
    public boolean equals(Object o) {
        return o == this
                || o instanceof CertificateChainBuilder
                && ((CertificateChainBuilder) o).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
