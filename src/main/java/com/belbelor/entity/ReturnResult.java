/*
 * Empty class declaring no fields or methods.
 */
package com.belbelor.entity;

public class ReturnResult {

}
