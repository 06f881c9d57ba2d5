package action;

/**
 * An action run on a held resource.
 */
public class Action {
}
