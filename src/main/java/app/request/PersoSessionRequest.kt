package app.request

import com.google.gson.annotations.SerializedName

/** Body of POST api/chats/perso-session: the call session the video avatar joins. */
class PersoSessionRequest(@SerializedName("call_session_id") val callSessionId: Long)
