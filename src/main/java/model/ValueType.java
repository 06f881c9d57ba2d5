/*
 * The four value kinds a setting may hold, and no others.
 */
package model;

// Type of a stored setting value
public enum ValueType {
    BOOLEAN,
    INTEGER,
    STRING,
    DOUBLE
}
