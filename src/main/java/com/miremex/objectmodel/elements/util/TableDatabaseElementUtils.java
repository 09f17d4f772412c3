/*
 * Picks the single database query that supplies a table-like element's data. The choice depends on
 * the element's concrete kind and, for custom distributions, on their type and then their
 * definition type. Elements of other kinds get null, and each getter's result is returned as it
 * is.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;

public class TableDatabaseElementUtils {

    /**
     * Gets an instance of a query if existing on in a given Table/Database element
     *
     * @param el element to check
     * @return query or null if not found
     */
    public static DatabaseTableQuery getActualQuery(AbstractModelElement el) {
        if (el instanceof TableFunction) {
            return ((TableFunction) el).getValuesQuery();
        } else if (el instanceof CustomDistribution) {
            CustomDistribution customDist = (CustomDistribution) el;
            // The OPTIONS type is tested first, so an options distribution returns its option
            // query whatever its definition type is.
            if (customDist.getType() == CustomDistributionTypeEnum.OPTIONS) {
                return customDist.getOptionQuery();
            } else if (customDist.getDefinitionType() == CustomDistributionDefinitionTypeEnum.SAMPLE) {
                return customDist.getSampleQuery();
            } else if (customDist.getDefinitionType() == CustomDistributionDefinitionTypeEnum.PDF) {
                return customDist.getFrequencyQuery();
            } else if (customDist.getDefinitionType() == CustomDistributionDefinitionTypeEnum.HISTOGRAM) {
                return customDist.getRangesQuery();
            } else {
                return null;
            }
        } else if (el instanceof Schedule) {
            return ((Schedule) el).getIntervalsQuery();
        }
        return null;
    }
}
