/*
 * A school's theme colors as strings, which callers parse with Color.parseColor.
 */
package com.peldano.model;

public class ColorCodes {

    public String primary_color;
    public String secondary_color;
    public String font_color;
}
