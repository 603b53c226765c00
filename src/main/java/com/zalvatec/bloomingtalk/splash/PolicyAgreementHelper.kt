/*
 * Tracks which version of each policy type the user agreed to, stored as one JSON object string
 * under a single preference key. filterUnagreed returns the policies whose stored version differs.
 * saveAgreedVersions merges new agreements into the stored map instead of replacing it.
 */
package com.zalvatec.bloomingtalk.splash

import app.model.PolicyVersion
import org.json.JSONObject
import prefs.PreferenceStore

object PolicyAgreementHelper {
    /**
     * A missing or unparsable stored value counts as no agreements, so every policy is then
     * reported as unagreed.
     */
    private fun loadAgreedVersions(pref: PreferenceStore): Map<String, String> =
        pref.getStringOrNull("POLICY_AGREED_VERSIONS")?.let { json ->
            runCatching {
                JSONObject(json).let { obj ->
                    obj.keys().asSequence().associateWith { obj.getString(it) }
                }
            }.getOrDefault(emptyMap())
        } ?: emptyMap()

    fun filterUnagreed(pref: PreferenceStore, policies: List<PolicyVersion>): List<PolicyVersion> {
        val agreedVersions = loadAgreedVersions(pref)
        // Any mismatch counts, whether the stored version is older or newer.
        return policies.filter { agreedVersions[it.type] != it.version }
    }

    fun saveAgreedVersions(pref: PreferenceStore, policies: List<PolicyVersion>) {
        if (policies.isEmpty()) return
        val current = loadAgreedVersions(pref).toMutableMap()
        policies.forEach { current[it.type] = it.version }
        val json = JSONObject().apply {
            current.forEach { (type, version) -> put(type, version) }
        }
        pref.putString(json.toString(), "POLICY_AGREED_VERSIONS")
    }
}
