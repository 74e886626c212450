/*
 * A configuration menu entry that holds only its disabled flag, as a string.
 */
package com.peldano.model;

public class Menu {

    public String disabled;
}
