/*
 * Serializable plain record of division fields, all strings, with no logic of its own.
 */
package com.melrolor.xtsj.model;

import java.io.Serializable;

public class ArearBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String pid;
    public String divisionCode;
    public String divisionName;
    public String divisionNameJp;
    public String divisionType;
}
