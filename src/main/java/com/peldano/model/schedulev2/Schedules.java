/*
 * Schedules from the CMS, each kept as a raw JsonObject and read by key.
 */
package com.peldano.model.schedulev2;

import com.google.gson.JsonObject;

import java.util.List;

public class Schedules {

    public List<JsonObject> schedules;
}
