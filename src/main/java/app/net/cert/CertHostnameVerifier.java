/*
 * Checks a TLS peer's hostname against the subject alternative names of its first certificate.
 * verify takes that certificate from the session and passes it to verifyHost. IP literals are
 * compared exactly, ignoring case, with IP entries. Other hosts go through matchDomain against DNS
 * entries. All lookups filter entries by type through getSubjectAltNames, and the subject common
 * name is never consulted. The class is stateless and shared through one instance.
 */
package app.net.cert;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class CertHostnameVerifier implements HostnameVerifier {

    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    private CertHostnameVerifier() {}

    /**
     * IP entries come first, then DNS entries. Either part is empty when the certificate has none
     * or cannot be parsed.
     */
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        List<String> altIpAddresses = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<>(altIpAddresses.size() + altDnsNames.size());
        result.addAll(altIpAddresses);
        result.addAll(altDnsNames);
        return result;
    }

    /**
     * Returns the subject alternative names of the given type.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object o : subjectAltNames) {
                // Each entry is a list whose first element is the Integer type tag and whose
                // second is the value. Short or untyped entries are skipped instead of failing the
                // lookup.
                List<?> entry = (List<?>) o;
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * These are the tag numbers of the dNSName and iPAddress forms of an X.509 GeneralName.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    private boolean verifyDnsName(
            String host, X509Certificate certificate
    ) {
        // The host is lowercased here because matchDomain lowercases only the pattern.
        String normalizedHost = host.toLowerCase(Locale.US);
        for (String altName : getSubjectAltNames(certificate, ALT_DNS_NAME)) {
            if (matchDomain(normalizedHost, altName)) return true;
        }
        return false;
    }

    private boolean verifyIpAddress(
            String ipAddress, X509Certificate certificate
    ) {
        for (String altName : getSubjectAltNames(certificate, ALT_IPA_NAME)) {
            if (ipAddress.equalsIgnoreCase(altName)) return true;
        }
        return false;
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        return Util.canParseAsIpAddress(host)
                ? verifyIpAddress(host, certificate)
                : verifyDnsName(host, certificate);
    }

    /**
     * Returns true if {@code host} matches {@code domain}, which may be a wildcard
     * pattern such as *.example.com.
     */

    public boolean matchDomain(String host, String domain) {

        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
            return false;
        }
        if (domain == null || domain.length() == 0 || domain.startsWith(".") || domain.endsWith("..")) {
            return false;
        }

        // Appending a trailing dot lets absolute and relative forms compare equal, so "a.com"
        // matches "a.com.".
        if (!host.endsWith(".")) host += '.';
        if (!domain.endsWith(".")) domain += '.';
        domain = domain.toLowerCase(Locale.US);

        if (!domain.contains("*")) return host.equals(domain); // no wildcard simple comparison

        //handles something like *.example.com
        if (domain.startsWith("*.") && domain.indexOf('*', 1) == -1) {
            // A host such as "example.com." is shorter than "*.example.com." and cannot match,
            // since the wildcard must cover at least one character.
            if (host.length() < domain.length()) return false; // domain is longer
            if ("*.".equals(domain)) return false; // wildcard without a domain

            String suffix = domain.substring(1);
            if (!host.endsWith(suffix)) return false; // suffix doesn't match

            int remaining = host.length() - suffix.length();
            return (remaining <= 0 || host.lastIndexOf('.', remaining - 1) == -1);
        }

        // all other cases of wildcard are invalid
        return false;
    }

    @Override public boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate is checked. A session without verified peers throws
            // SSLPeerUnverifiedException, a subclass of SSLException, which gives false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHost(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }
}
