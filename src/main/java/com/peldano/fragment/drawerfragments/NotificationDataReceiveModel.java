package com.peldano.fragment.drawerfragments;

/**
 * A push notification category as the CMS gives it for a device: on when state is true.
 */
public class NotificationDataReceiveModel {

    public int id;
    public String name;
    public boolean state;
}
