/*
 * Program categories from the CMS, each kept as a raw JsonObject with fields such as name.
 */
package com.peldano.model.programs;

import com.google.gson.JsonObject;

import java.util.List;

public class ProgramCategories {

    public List<JsonObject> categories;
}
