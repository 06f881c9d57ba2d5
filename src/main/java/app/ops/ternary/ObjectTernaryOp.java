package app.ops.ternary;

import com.alibaba.fastjson2.filter.Filter;

public interface ObjectTernaryOp extends Filter {
    Object apply(Object target, String name, Object value);

    // Runs first, then passes its result to second as the value argument.
    static ObjectTernaryOp compose(ObjectTernaryOp first, ObjectTernaryOp second) {
        // Target and name reach both ops unchanged; only value is replaced.
        return (target, name, value) -> second.apply(target, name, first.apply(target, name, value));
    }
}
