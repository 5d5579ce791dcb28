/*
 * Empty class; it declares no fields or methods.
 */
package com.belbelor.entity;

public class YpVerModel {

}
