/*
 * Schedule entries from the text RSS call, kept as raw JsonObjects in a list named schedule.
 */
package com.peldano.model.textrss;

import com.google.gson.JsonObject;

import java.util.List;

public class TextRSS {

    public List<JsonObject> schedule;
}
