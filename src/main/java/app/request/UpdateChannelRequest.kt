/*
 * Body with a single boolean, sent under the "agent_on" key.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateChannelRequest(
    @SerializedName("agent_on")
    private val agentOn: Boolean
)
