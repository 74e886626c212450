/*
 * Schedule entries from the RSS schedule call, each a raw JsonObject with fields such as title.
 */
package com.peldano.model.response;

import com.google.gson.JsonObject;

import java.util.List;

public class RssSchedule {

    public List<JsonObject> schedule;
}
