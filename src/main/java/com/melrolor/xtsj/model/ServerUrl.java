/*
 * Plain name, typeValue and statue trio with no logic, the same shape as TypeBean.
 */
package com.melrolor.xtsj.model;

public class ServerUrl {
    public String name;
    public String typeValue;
    public boolean statue;
}
