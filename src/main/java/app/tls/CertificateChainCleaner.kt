package app.tls

import platform.Platform

import java.security.cert.Certificate

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * Cleans certificate chains based on a trust manager.
 */
abstract class CertificateChainCleaner {
    /**
     * Returns a cleaned-up chain for [chain].
     *
     * @throws SSLPeerUnverifiedException if the peer could not be verified.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    /**
     * invoke lets Kotlin callers write CertificateChainCleaner(trustManager). Java sees the same
     * call as get on the companion.
     */
    companion object {
        /**
         * Returns the platform's certificate chain cleaner for the trust manager.
         */
        @JvmName("get")
        operator fun invoke(trustManager: X509TrustManager): CertificateChainCleaner =
            Platform.get().buildCertificateChainCleaner(trustManager)

    }
}
