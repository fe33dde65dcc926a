/*
 * Callback through which sorting controls report the chosen field and direction.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

public interface BWSortSpinnersDelegate {

    void sortBy(SortField sortField, SortType sortType);

}
