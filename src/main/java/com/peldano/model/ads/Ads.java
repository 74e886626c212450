/*
 * Ads from the CMS, each kept as a raw JsonObject and read by key.
 */
package com.peldano.model.ads;

import com.google.gson.JsonObject;

import java.util.List;

public class Ads {

    public List<JsonObject> ads;
}
