package com.ixvoza.react.netperform

import com.ixvoza.netperform.NetPerformContext

interface UserIdChangeListener {
  /**
   * This method is invoked when the userId is changed
   *
   * @param userId newly set userId
   */
  fun onUserIDChanged(userId: String)
  /**
   * This method is invoked when an error occurs while setting a new userID
   *
   * @param error type of error that occurred:
   * * `DISABLED_REMOTELY` is set when the service has been disabled remotely,
   * * `PERSONALIZED` is set when the random userId has been deleted,
   * * `INACTIVE` is set when the sdk has been disabled via [NetPerformContext][com.ixvoza.netperform.NetPerformContext]
   */
  fun onError(error: Error?)

  /**
   * Wraps each NetPerformContext error so it can be exposed from this package.
   */
  enum class Error(internal val error: NetPerformContext.UserIdChangeListener.Error) {
    DISABLED_REMOTELY(NetPerformContext.UserIdChangeListener.Error.DISABLED_REMOTELY),
    PERSONALIZED(NetPerformContext.UserIdChangeListener.Error.PERSONALIZED),
    INACTIVE(NetPerformContext.UserIdChangeListener.Error.INACTIVE);

    companion object {
      /**
       * Returns null for an SDK error that has no wrapper here.
       */
      internal fun getMatchingError(error: NetPerformContext.UserIdChangeListener.Error?): Error? {
        for (matchingError in values()) {
          if (matchingError.error === error) {
            return matchingError
          }
        }
        return null
      }
    }
  }
}
