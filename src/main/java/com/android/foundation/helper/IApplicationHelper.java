package com.android.foundation.helper;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNTimeUtil;

import java.sql.Timestamp;

/**
 * <p>
 * The helper interface for {@link FNApplication} that provides <i>default</i>
 * implementation for <i>application</i> methods so that the methods from the
 * classes inherited from {@link FNApplication} are available for common use.
 * </p>
 */
public interface IApplicationHelper {

	default FNDate currentDate() {
		return FNDateUtil.currentDate();
	}

	default FNTimestamp currentTime() {
		return FNTimeUtil.currentTime();
	}

	default Timestamp currentSqlTime() {
		return FNTimeUtil.currentSqlTime();
	}

	/**
	 * Returns the application as the given class. The caller must pass the type the running
	 * application actually has.
	 */
	default <T> T myApplication(Class<T> clazz) {
		return FNApplicationHelper.application(clazz);
	}

	/**
	 * Default methods let any implementer reach the shared application and current time without
	 * holding a reference.
	 */
	default FNApplication application() {
		return FNApplicationHelper.application();
	}
}
