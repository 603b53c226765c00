package app.request

/** Body of POST api/chats/perso-session; no caller sets a field. */
class PersoSessionRequest
