/*
 * Predicate that tests an item's id and parameter values, and may throw while checking.
 */
package app.callback;

import abilitymodel.ParamValue;

import java.util.List;

public interface ItemFilter {
    boolean matches(String id, List<ParamValue> param) throws Exception;
}
