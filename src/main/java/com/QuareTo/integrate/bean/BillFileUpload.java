/*
 * Serializable payload of a function id and two string lists, files and types.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BillFileUpload implements Serializable {

    public String funId;
    public ArrayList<String> files;
    public ArrayList<String> types;
}
