/*
 * Gives implementers typed access to the app's application object and its current user.
 */
package com.app.smartgarage.helper;

import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOCurrentUser;

public interface ISGApplicationHelper {

    SGApplication sgApplication();

    EOCurrentUser currentUser();
}
