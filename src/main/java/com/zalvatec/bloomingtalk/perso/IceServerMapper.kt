/*
 * Builds a WebRTC IceServer from an IceServerModel, passing empty strings where username or
 * credential is null.
 */
package com.zalvatec.bloomingtalk.perso

import app.model.IceServerModel
import org.webrtc.PeerConnection

/**
 * IceServerModel → webrtc IceServer 변환기.
 */
fun toIceServer(model: IceServerModel): PeerConnection.IceServer {
    val builder = PeerConnection.IceServer.builder(model.urls)
    builder.setUsername(model.username ?: "")
    builder.setPassword(model.credential ?: "")
    return builder.createIceServer()
}
