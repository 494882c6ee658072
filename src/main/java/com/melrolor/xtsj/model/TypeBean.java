/*
 * Plain record of a name, a typeValue string and a statue flag.
 */
package com.melrolor.xtsj.model;

public class TypeBean {
    public String name;
    public String typeValue;
    public boolean statue;
}
