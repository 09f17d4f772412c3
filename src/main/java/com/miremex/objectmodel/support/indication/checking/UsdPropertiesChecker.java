/*
 * Checks the USD settings of elements that carry them, reporting an ERROR problem for an invalid
 * USD model and another for an invalid USD path. Whether a model reference is valid depends on
 * whether the model's Omniverse connector is a live-session connection. Elements without USD
 * settings yield no problems.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.engine.omniverse_connector.OmniverseHelper;
import com.miremex.objectmodel.elements.IUsdModelElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.ui.TimeUnitLabels;

import java.util.ArrayList;
import java.util.List;

public class UsdPropertiesChecker implements AMEChecker {
    /**
     * The property name is ignored, so both USD fields are rechecked on any change.
     */
    @Override
    public PropertyProblem[] validate(AbstractModelElement ame, String property) {
        return validate(ame);
    }

    @Override
    public PropertyProblem[] validate(AbstractModelElement ame) {
        if (ame instanceof IUsdModelElement) {
            IUsdModelElement usdModelElement = (IUsdModelElement) ame;
            List<PropertyProblem> result = new ArrayList<>();

            // A null or blank model reference is skipped, because an unset model is allowed.
            String usdModel = usdModelElement.getUsdProperties().getUsdModel();
            if (usdModel != null && !usdModel.isBlank()) {
                // The same model string may pass or fail depending on the live-session flag of the
                // model's Omniverse connector.
                boolean usdModelOk = OmniverseHelper.isValidPath(usdModel,
                        ModelUtilities.isOmniverseLiveSessionConnection(ModelUtilities.getModelOmniverseConnector(ame.getModel())));
                if (!usdModelOk) {
                    result.add(new PropertyProblem(ame, "Usd Model", TimeUnitLabels.INVALID_USD_MODEL, IndicatorTypeEnum.ERROR));
                }
            }

            String usdPath = usdModelElement.getUsdProperties().getUsdPath();
            if (usdPath != null && !usdPath.isBlank()) {
                // The path check does not depend on the connector, and it runs even when the model
                // check has failed.
                boolean usdPathOk = OmniverseHelper.isValidUsdPath(usdPath);
                if (!usdPathOk) {
                    result.add(new PropertyProblem(ame, "Usd Path", TimeUnitLabels.INVALID_USD_PATH, IndicatorTypeEnum.ERROR));
                }
            }

            // Holds zero, one or two problems, in model-then-path order.
            return result.toArray(new PropertyProblem[0]);
        } else {
            return new PropertyProblem[0];
        }
    }
}
