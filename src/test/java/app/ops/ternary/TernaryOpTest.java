/*
 * Checks that compose feeds the first op's result into the argument its type works on before the
 * second op runs: the value for ObjectTernaryOp ("v", "v1", "v12") and the name for
 * StringTernaryOp ("n", "n1", "n1v").
 */
package app.ops.ternary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TernaryOpTest {
    @Test
    public void composeRunsFirstThenSecond() {
        ObjectTernaryOp value = ObjectTernaryOp.compose((t, n, v) -> v + "1", (t, n, v) -> v + "2");
        assertEquals("v12", value.apply(null, "n", "v"));
        StringTernaryOp name = StringTernaryOp.compose((t, n, v) -> n + "1", (t, n, v) -> n + v);
        assertEquals("n1v", name.apply(null, "n", "v"));
    }
}
