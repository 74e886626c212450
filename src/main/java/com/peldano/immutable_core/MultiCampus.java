/*
 * Maps the school ids of multi-campus schools to fixed campus details: a view name and a header
 * image file name. The table is filled once in a static initializer and is only read afterwards.
 * The two getters check membership through Guard before reading a field, and isMultiCampusSchool
 * is the test callers can run first.
 */
package com.peldano.immutable_core;

import com.peldano.util.Guard;

import java.util.HashMap;
import java.util.Map;

public class MultiCampus {

    /**
     * Named ids for the five Georgia State campuses, used as keys in the table below so both refer
     * to the same numbers.
     */
    public static class GeorgiaState {
        public static final int Atlanta = 17;
        public static final int Clarkston = 48;
        public static final int Decatur = 50;
        public static final int Dunwoody = 51;
        public static final int Newton = 52;
    }

    /**
     * Keyed by school id. Class initialization finishes the static block before any static method
     * runs, so readers always see all nine entries.
     */
    private static final Map<Integer, Campus> multiCampusSchools = new HashMap<Integer, Campus>();
    static {
        multiCampusSchools.put(12, new Campus("Trafalgar", "SheridanView", "topbanner.png"));
        multiCampusSchools.put(13, new Campus("Davis", "SheridanView", "topbannerDavis.png"));
        multiCampusSchools.put(28, new Campus("Herbert", "miamiView", "topbannerHerbert.png"));
        multiCampusSchools.put(29, new Campus("UHealth", "miamiView", "topbannerUHealth.png"));

        multiCampusSchools.put(GeorgiaState.Atlanta, new Campus("Atlanta", "refToGeorgiaStateCampusChooser", "iOS Header Template - Atlanta.png"));
        multiCampusSchools.put(GeorgiaState.Clarkston, new Campus("Clarkston", "refToGeorgiaStateCampusChooser", "iOS Header Template - Clarkston.png"));
        multiCampusSchools.put(GeorgiaState.Decatur, new Campus("Decatur", "refToGeorgiaStateCampusChooser", "iOS Header Template - Decatur.png"));
        multiCampusSchools.put(GeorgiaState.Dunwoody, new Campus("Dunwoody", "refToGeorgiaStateCampusChooser", "iOS Header Template - Dunwoody.png"));
        multiCampusSchools.put(GeorgiaState.Newton, new Campus("Newton", "refToGeorgiaStateCampusChooser", "iOS Header Template - Newton.png"));
    }

    public static String getHeaderImageNameForSchool(int schoolId){
        Guard.AssertIsTrue(isMultiCampusSchool(schoolId));
        // Example: id 13 returns topbannerDavis.png. For an id absent from the table the
        // membership check is false, and get would return null here.
        return multiCampusSchools.get(schoolId).headerImageName;
    }

    public static String getViewControllerNameForSchool(int schoolId){
        Guard.AssertIsTrue(isMultiCampusSchool(schoolId));
        return multiCampusSchools.get(schoolId).viewControllerName;
    }

    /**
     * Membership means only that a map entry exists; the boxed Boolean returned is never null.
     */
    public static Boolean isMultiCampusSchool(int schoolId){
        Campus campus = multiCampusSchools.get(schoolId);
        return campus != null;
    }

    /**
     * Immutable holder: all three fields are final and set only in the constructor.
     */
    private static class Campus{
        public final String name;
        public final String viewControllerName;
        public final String headerImageName;

        public Campus(String name, String viewControllerName, String headerImageName){
            this.name = name;
            this.viewControllerName = viewControllerName;
            this.headerImageName = headerImageName;
        }
    }

}
