/*
 * Wrapper whose bizContent holds the list of AmountBean trade records.
 */
package com.melrolor.xtsj.model;

public class AmountBeanData {
    public AmountContentBean bizContent;
}
