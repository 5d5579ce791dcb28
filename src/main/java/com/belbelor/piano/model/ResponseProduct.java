/*
 * Response type whose result is a list of Product.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseProduct extends ResponseData<List<Product>>{

}
