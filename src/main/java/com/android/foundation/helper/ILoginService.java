package com.android.foundation.helper;

import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.httpworker.FNHttpRequest;

import java.util.HashMap;

/**
 * A class that provides the pre defined flow of login tasks in an abstracted manner.
 * Tasks are like Authentication, Storing profile/user data, start Main app after successful
 * Authentication.
 *
 */
public interface ILoginService {

    /**
     * The login object is passed through as given. Its type depends on the implementation.
     */
    void authenticateUser(boolean appOnLaunch, Object loginAsObj);

    void getAppInfo(boolean appOnLaunch, Object loginAsObj);

    void autoLogin(boolean appOnLaunch);

    /**
     * Logs in automatically for the given tenant instead of the default one.
     */
    void autoLogin(String tenantId, boolean appOnLaunch);

    void authenticateSAMLUser(String username, boolean appOnLaunch);

    String reLogin(String username);

    void openSAMLActivity(SAMLConfig samlConfig);

    void startSAMLLogin();

    FNHttpRequest loginRequest(Object loginAsObj);

    /**
     * Stores the response data from a successful login.
     */
    void storeLoginResponse(Object putInMap);

    void openMainPage(HashMap<String, Object> userMap);

    void logout();

}
