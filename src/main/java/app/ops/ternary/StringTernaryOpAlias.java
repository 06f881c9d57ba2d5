/*
 * Marker interface extending Filter, with no members of its own.
 */
package app.ops.ternary;

import com.alibaba.fastjson2.filter.Filter;

public interface StringTernaryOpAlias extends Filter {
}
