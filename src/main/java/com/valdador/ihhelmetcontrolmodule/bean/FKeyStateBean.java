/*
 * Holds a function key's state and function info as public, unchecked strings.
 */
package com.valdador.ihhelmetcontrolmodule.bean;

public class FKeyStateBean {
    public String keyState;
    public String functionInfo;
}
