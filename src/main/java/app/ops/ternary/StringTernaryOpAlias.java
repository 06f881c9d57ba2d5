package app.ops.ternary;

/**
 * Declares no members of its own; everything comes from TernaryOpBase.
 */
public interface StringTernaryOpAlias extends TernaryOpBase {
}
