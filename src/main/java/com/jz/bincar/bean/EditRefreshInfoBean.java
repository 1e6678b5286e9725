/*
 * Empty class with no fields or methods; only its type distinguishes an instance.
 */
package com.jz.bincar.bean;

public class EditRefreshInfoBean {
}
