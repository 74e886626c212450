/*
 * Checks GlobalData's rules under Robolectric, where RecdApplication's onCreate has already run.
 * The core data supplier is set only once, the fusion token is stored through UserSettings, and
 * config data is bound to its school id.
 */
package com.peldano.mutable_shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.peldano.RecdApplication;
import com.peldano.TestGlobals;
import com.peldano.immutable_core.ImmutableConfigData;
import com.peldano.service.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data the app keeps globally.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void coreDataSupplierIsSetOnceAtStart() throws Exception {
        // RecdApplication's configuration is GlobalData's supplier object itself.
        assertSame(RecdApplication.getConfiguration(), GlobalData.getCoreDataSupplier());
        // A second initialization throws, which is why RecdApplication checks before it
        // initializes.
        assertThrows(IllegalStateException.class, () -> GlobalData.initializeCoreDataSupplier(context));

        // After the supplier is cleared, reading it throws with this exact message. A fresh
        // initialization then reads school 25 from the assets.
        TestGlobals.reset();
        assertEquals("coreDataCache has not yet been initialized",
                assertThrows(IllegalStateException.class, GlobalData::getCoreDataSupplier).getMessage());
        GlobalData.initializeCoreDataSupplier(context);
        assertEquals(25, GlobalData.getCurrentSchoolId());
    }

    @Test
    public void fusionTokenIsKeptInUserSettings() {
        // With no stored token, the getter returns an empty string rather than null.
        assertEquals("", GlobalData.getUserFusionToken());
        GlobalData.setUserFusionToken("f-7731");
        assertEquals("f-7731", GlobalData.getUserFusionToken());
        // The token is stored under the "Token" key in the same preferences file that a new
        // UserSettings opens.
        assertEquals("f-7731", new UserSettings(context).GetValue("Token"));
        // An empty token is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> GlobalData.setUserFusionToken(""));
    }

    @Test
    public void configDataIsKeptPerSchool() {
        ImmutableConfigData configData = new ImmutableConfigData(25);
        GlobalData.setConfigDataForSchool(25, configData);
        assertSame(configData, GlobalData.getConfigDataForSchool(25));
        // Storing the same object under school 31 throws, and the entry for school 25 is left as
        // it was.
        assertThrows(IllegalStateException.class, () -> GlobalData.setConfigDataForSchool(31, configData));
        assertSame(configData, GlobalData.getConfigDataForSchool(25));
    }
}
