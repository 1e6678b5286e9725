/*
 * Holds one package-private string with no accessors, so only same-package code can read or set
 * it.
 */
package com.jz.bincar.bean;

public class LoadMoreBean {
    String data;
}
