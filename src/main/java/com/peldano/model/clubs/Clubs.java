/*
 * Clubs from the CMS, each kept as a raw JsonObject and read by key.
 */
package com.peldano.model.clubs;

import com.google.gson.JsonObject;

import java.util.List;

public class Clubs {

    public List<JsonObject> clubs;
}
