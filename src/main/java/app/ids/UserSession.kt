package app.ids

/**
 * 用户会话: token, profile, login account and flags (members in [UserSessionBase], stored by
 * CacheUtil). Both `UserSession.getToken()` and `UserSession.token` work.
 */
object UserSession : UserSessionBase()
