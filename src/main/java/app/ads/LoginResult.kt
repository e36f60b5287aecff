/*
 * Carries a login outcome; toMap turns it into a map for a method-channel reply.
 */
package app.ads

class LoginResult(
  val success: Boolean,
  val userId: String?,
  val userName: String?,
  val avatar: String?,
  val data: Map<String, Any?>?,
) {
  companion object {
    private val EMPTY = LoginResult(false, null, null, null, null)
    val empty: LoginResult get() = EMPTY
  }

  /**
   * Keys are lowercase, so userId is sent as userid and userName as username.
   */
  fun toMap(): Map<String, Any?> {
    return mapOf(
        "success" to success,
        "userid" to userId,
        "username" to userName,
        "avatar" to avatar,
        "data" to data,
    )
  }
}
