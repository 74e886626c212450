/*
 * One school's numeric id, fixed at construction and kept per school by GlobalData.
 */
package com.peldano.immutable_core;

public class ImmutableConfigData {

    public final int schoolId;

    public ImmutableConfigData(int schoolId) {
        this.schoolId = schoolId;
    }
}
