package com.peldano.fragment.drawerfragments;

/**
 * A push notification category's choice sent to the CMS for a device: on when state is true.
 */
public class PushNotificationDataSendModel {

    public int id;
    public boolean state;
}
