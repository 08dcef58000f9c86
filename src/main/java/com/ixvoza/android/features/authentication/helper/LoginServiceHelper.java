/*
 * Produces the container the login service call consumes. createLoginModelContainer validates the
 * inputs through verifyAuthRequest and either records the returned error code or, on zero, builds
 * the LoginRequest and records zero. Normal login uses the given username and password, while
 * silent login parses the stored account data JSON and takes the credentials from it.
 */
package com.ixvoza.android.features.authentication.helper;

import com.google.gson.Gson;
import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.dxl.authentication.business.LoginModelContainer;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.dxl.model.PasswordDetails;
import com.ixvoza.android.service.dxl.requests.LoginRequest;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

public class LoginServiceHelper extends BaseServiceHelper {

  public enum LoginType {
    LOGIN_TYPE_NORMAL,
    LOGIN_TYPE_SILENT
  }

  /**
   * Expects verifyAuthRequest to have returned zero, since the silent branch dereferences the
   * parsed account without a null check.
   */
  private static LoginRequest buildLoginRequest(final LoginType loginType, final String username, final String password) {
    LoginRequest loginRequest = null;

    switch (loginType) {
      case LOGIN_TYPE_NORMAL: {
        loginRequest = new LoginRequest();
        loginRequest.setDetails(new PasswordDetails(password, "", username, null, "password", ""));

        break;
      }
      case LOGIN_TYPE_SILENT: {
        String accountDataJson    = null;
        LoginCredentials account  = null;

        accountDataJson = Preferences.getString("ACC_DATA");
        account         = new Gson().fromJson(accountDataJson, LoginCredentials.class);

        loginRequest = new LoginRequest();
        loginRequest.setDetails(new PasswordDetails(account.getPassword(), "", account.getUsername(), null, "password", ""));

        break;
      }
    }

    return loginRequest;
  }

  /**
   * Always call this instead of creating your own model container
   */
  public static LoginModelContainer createLoginModelContainer(final LoginType loginType, final String username, final String password) {
    // Validation runs first, so a request is built only when the inputs pass; a failed container
    // carries an error code and no request.
    int verifyAuthValue = verifyAuthRequest(loginType, username, password);
    LoginModelContainer loginModelContainer = null;

    loginModelContainer = new LoginModelContainer();

    // Besides zero, verifyAuthRequest only returns 801, 802, 803 or 806, so the 804 and 805 cases
    // are not reached from here.
    if (verifyAuthValue != 0) {
      switch (verifyAuthValue) {
        case 801:
          loginModelContainer.setErrorCode(801);
          break;

        case 802:
          loginModelContainer.setErrorCode(802);
          break;

        case 803:
          loginModelContainer.setErrorCode(803);
          break;

        case 804:
          loginModelContainer.setErrorCode(804);
          break;

        case 805:
          loginModelContainer.setErrorCode(805);
          break;

        case 806:
          loginModelContainer.setErrorCode(806);
          break;
      }
    } else {
      loginModelContainer.setLoginRequest(buildLoginRequest(loginType, username, password));
      loginModelContainer.setErrorCode(0);
    }

    return loginModelContainer;
  }

  /**
   * Returns zero or an error code. For a normal login, a blank username gives 801, and a present
   * username with a blank password gives 802. With both present, a missing regex config or either
   * rule being blank gives 803, as does a username failing the username rule. The password rule is
   * only checked for being non-blank and is never matched against the password. Silent login gives
   * 806 when the stored JSON is blank or parses to null.
   */
  private static int verifyAuthRequest(LoginType loginType, String username, String password) {
    String accountDataJson = null;
    LoginCredentials account = null;

    switch (loginType) {
      case LOGIN_TYPE_NORMAL: {
        if (Utils.isBlank(username)) {
          Utils.logPair("verifyAuthRequest", "Username is empty");
          return 801;
        } else if (Utils.isBlank(password)) {
          Utils.logPair("verifyAuthRequest", "Password is empty");
          return 802;
        } else {
          ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();

          if ((regex != null) && !Utils.isBlank(regex.getUsernameRule())
              && !Utils.isBlank(regex.getPasswordRule())) {
            if (!Utils.matchesRegex(regex.getUsernameRule(), username)) {
              Utils.logPair("verifyAuthRequest", "Username is not valid");
              return 803;
            } else {
              return 0;
            }
          } else {
            Utils.logDebug("REGEX is empty!");
            return 803;
          }
        }
      }

      case LOGIN_TYPE_SILENT: {
        accountDataJson = Preferences.getString("ACC_DATA");

        if (Utils.isBlank(accountDataJson)) {
          Utils.logPair("verifyAuthRequest", "Credentials JSON is null");
          return 806;
        } else {
          account = new Gson().fromJson(accountDataJson, LoginCredentials.class);

          if (account == null) {
            Utils.logPair("verifyAuthRequest", "Account model is null");
            return 806;
          }
        }
        return 0;
      }

      default: {
        return 806;
      }
    }
  }
}
