/*
 * One school's configuration entry: its id and URLs as strings, whether the dynamic menu is on,
 * its theme colors and its menu entries.
 */
package com.peldano.model;

import java.util.List;

public class School {

    public String school_id;
    public String cms_url;
    public String fusion_url;
    public boolean dynamic_app_menu;
    public ColorCodes color_codes;
    public List<Menu> menu;
}
