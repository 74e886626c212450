/*
 * Intramural categories from the CMS, each kept as a raw JsonObject and read by key.
 */
package com.peldano.model.Intramural;

import com.google.gson.JsonObject;

import java.util.List;

public class IntramuralCategories {

    public List<JsonObject> categories;
}
