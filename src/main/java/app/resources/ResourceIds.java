/*
 * Holds one public, mutable static integer resource identifier.
 */
package app.resources;

public abstract class ResourceIds {

public static int resourceId=2131886113;
}
