/*
 * Response type whose result is a single Order.
 */
package com.belbelor.piano.model;

public class ResponseOrder extends ResponseData<Order> {

}
