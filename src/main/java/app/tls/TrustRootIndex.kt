/*
 * Groups CA certificates by subject name once, at construction, and then finds an issuer by
 * testing each CA with the certificate's issuer name against its signature. CAs sharing a subject
 * keep insertion order, and two indexes are equal when their subject maps match.
 */
package app.tls

import okhttp3.internal.tls.TrustRootIndex as TrustRootFinder
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Indexes CA certificates by subject and finds the one whose public key verifies
 * the signature of a given certificate.
 */
class TrustRootIndex(vararg caCerts: X509Certificate) : TrustRootFinder {
    private val rootsBySubject: Map<X500Principal, Set<X509Certificate>>

    init {
        val map = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (ca in caCerts) {
            val caSubject = ca.subjectX500Principal
            var subjectCerts = map[caSubject]
            // Certificates with the same subject share one set, so an identical certificate passed
            // twice is stored once.
            if (subjectCerts == null) {
                subjectCerts = LinkedHashSet()
                map[caSubject] = subjectCerts
            }
            subjectCerts.add(ca)
        }
        rootsBySubject = map
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val candidates = rootsBySubject[cert.issuerX500Principal]
            ?: return null
        // Several CAs can share a subject, so the first whose public key verifies the signature
        // wins; any verify failure just skips that candidate, and null means none matched.
        return candidates.find { caCert ->
            try {
                cert.verify(caCert.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is TrustRootIndex && other.rootsBySubject == rootsBySubject
    }

    override fun hashCode(): Int {
        return rootsBySubject.hashCode()
    }
}
