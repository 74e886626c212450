/*
 * Checks an app version string against one fixed major.minor prefix, returning a Success or a
 * Failure whose message shows the expected prefix and the actual version.
 */
package com.peldano.util;

import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

//Checks that the app version string starts with the expected version prefix.

public class VersionToolbox {

    /**
     * Compared together with a trailing dot, so the app version needs a third component after this
     * prefix.
     */
    static final String CurrentVersionString = "5.13";

    public static Result<String> isAppVersionCorrect(String appVersion)
    {
        Guard.AssertIsNotNull(appVersion);
        // "5.13.2" passes, while "5.130.1" and a bare "5.13" fail because the required prefix is
        // "5.13.".
        if(!appVersion.startsWith(CurrentVersionString + "."))
        {
            String message = "Version should have started with [" + CurrentVersionString + ".]; "
                    + "current version is [" + appVersion + "]";
            return new Failure<>(message);
        }

        return new Success<>("App version is correct.");
    }
}
