/*
 * Facilities from the CMS, each kept as a raw JsonObject and read by key.
 */
package com.peldano.model.facilities;

import com.google.gson.JsonObject;

import java.util.List;

public class Facilities {

    public List<JsonObject> facilities;
}
