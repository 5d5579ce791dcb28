package lib.tan8.entity;

import java.io.Serializable;

/**
 * Base of the data entities; Serializable so they can travel in a Bundle.
 */
public class BaseEntity implements Serializable {
}
