/*
 * Closure reasons from the CMS, kept as raw JsonObjects and read by key.
 */
package com.peldano.model.closures;

import com.google.gson.JsonObject;

import java.util.List;

public class ClosureReasons {

    public List<JsonObject> closures;
}
