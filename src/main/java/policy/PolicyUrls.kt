package policy

/** Regions whose policy documents the app links to. */
enum class PolicyRegion { CHINA }

/** Addresses of the built-in policy documents, used when the server sends none. */
object PolicyUrls {
    fun tos(region: PolicyRegion): String = when (region) {
        PolicyRegion.CHINA -> "https://www.policy-host.example/policy/yonghuxieyi.html"
    }

    fun privacy(region: PolicyRegion): String = when (region) {
        PolicyRegion.CHINA -> "https://www.policy-host.example/policy/private.html"
    }
}
