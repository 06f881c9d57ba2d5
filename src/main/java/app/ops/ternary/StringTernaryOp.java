package app.ops.ternary;

import com.alibaba.fastjson2.filter.Filter;

public interface StringTernaryOp extends Filter {
    String apply(Object target, String name, Object value);

    // Runs first, then passes its result to second as the string argument.
    static StringTernaryOp compose(StringTernaryOp first, StringTernaryOp second) {
        // Target and value reach both ops unchanged; only name is replaced.
        return (target, name, value) -> second.apply(target, first.apply(target, name, value), value);
    }
}
