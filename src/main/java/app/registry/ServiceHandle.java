/*
 * Serializable marker interface with no methods, returned by ServiceRegistry lookups.
 */
package app.registry;

import java.io.Serializable;

public interface ServiceHandle extends Serializable {
}
