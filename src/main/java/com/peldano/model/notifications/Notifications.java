/*
 * Notifications from the CMS, each kept as a raw JsonObject, with fields such as id.
 */
package com.peldano.model.notifications;

import com.google.gson.JsonObject;

import java.util.List;

public class Notifications {

    public List<JsonObject> notifications;
}
