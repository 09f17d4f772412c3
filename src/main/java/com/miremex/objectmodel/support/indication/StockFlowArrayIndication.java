/*
 * Keeps ARRAY_SCALAR_NOT_AGREED error indicators on the stocks at either end of a flow. An "Array"
 * indicator is added when only one of stock and flow is an array, and a "Dimensions" indicator
 * when both are arrays with unequal dimensions. Both checks run only for stocks in classic
 * equation style. propertyChanged reacts to single edits by routing to the stock-side or flow-side
 * update, while checkAllElements recomputes every flow of a class. Each update first removes an
 * indicator built from the same stock and flow, then adds it again only if the mismatch still
 * holds.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.ui.IndicatorsMessages;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

public class StockFlowArrayIndication {
	/**
	 * Updates indicators of stocks connected by flows when a relevant property changes: checks that
	 * stock and flow are both arrays or both scalars, and that the dimensions of arrayed stock and
	 * flow agree.
	 */

	public static void propertyChanged(java.beans.PropertyChangeEvent event) {

		String propertyName = event.getPropertyName();
		Object newValue = event.getNewValue();
		Object oldValue = event.getOldValue();

		// Every event source is cast to a model element, so listeners must only be registered on
		// model elements.
		AbstractModelElement sourceEl = (AbstractModelElement) event.getSource();

		if (sourceEl instanceof Flow) {
			Flow f = (Flow) sourceEl;
			if ("Connection Source".equals(propertyName) || "Connection Target".equals(propertyName)) {
				// When an endpoint moves, the previous stock loses both its array and dimensions
				// indicators for this flow. The new endpoint is then checked from scratch.
				if (oldValue != null) {
					// clear old indicators
					StockVariable oldSv = getStockVariable((IConnectable) oldValue);
					oldSv.removeIndicator(createArrayIndicator(oldSv, f));
					oldSv.removeIndicator(createDimensionsIndicator(oldSv, f));
				}
				if (newValue != null) {
					updateArrayIndicator((IConnectable) newValue, f);
				}
			}
		}
		// An array or dimension change can alter agreement on either side, so a stock rechecks all
		// its flows and a flow rechecks both its endpoints.
		if ("Array".equals(propertyName)
				|| "Dimension References".equals(propertyName)
				|| "Dimension reference".equals(propertyName)) {

			if (sourceEl instanceof StockVariable) {
				StockVariable s = (StockVariable) sourceEl;
				updateStockFlowIndicators(s);
			} else if (sourceEl instanceof Flow) {
				Flow f = (Flow) sourceEl;
				updateFlowEndpoints(f);
			}
		} else if ("Equation Style".equals(propertyName) && sourceEl instanceof StockVariable) {
			StockVariable sv = (StockVariable) sourceEl;

			// Switching to custom removes every ARRAY_SCALAR_NOT_AGREED indicator on the stock,
			// both kinds and for all flows, because the checks apply only to classic style.
			if (EquationStyleEnum.custom.equals(newValue)) {
				// if we change equation style from classic to custom - remove possible arrayed
				// indicators
				IndicatorsUtils.removeIndicators(sv, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED);
			} else {
				updateStockFlowIndicators(sv);
			}
		}
	}

	/**
	 * Incoming and outgoing connections are walked as one collection, and only those that are
	 * flows are checked.
	 */
	private static void updateStockFlowIndicators(StockVariable stock) {

		@SuppressWarnings({ "rawtypes", "unchecked" })
		Collection<IConnection> connections = new JointCollection(stock.getIncomingConnections(),
				stock.getOutgoingConnections());

		for (IConnection con : connections) {
			if (con instanceof Flow) {
				Flow flow = (Flow) con;
				updateArrayIndicator(stock, flow);
			}

		}

	}

	/**
	 * Null endpoints are skipped, so a flow attached at one end still gets that end checked.
	 */
	public static void checkAllElements(ActiveObjectClass aoc) {

		Collection<Flow> flows = aoc.getFlows();

		for (Flow f : flows) {
			IConnectable source = f.getSource();
			IConnectable target = f.getTarget();
			if (source != null) {
				updateArrayIndicator(source, f);
				updateDimensionIndicator(source, f);
			}
			if (target != null) {
				updateArrayIndicator(target, f);
				updateDimensionIndicator(target, f);
			}
		}
	}

	private static void updateFlowEndpoints(Flow flow) {

		IConnectable src = flow.getSource();
		IConnectable tgt = flow.getTarget();

		if (src != null)
			updateArrayIndicator(src, flow);
		if (tgt != null)
			updateArrayIndicator(tgt, flow);
	}

	private static void updateDimensionIndicator(IConnectable src, Flow flow) {
		StockVariable sv = getStockVariable(src);
		Indicator dimInd = createDimensionsIndicator(sv, flow);

		sv.removeIndicator(dimInd);
		// Dimensions are compared with equals, and only when both stock and flow are arrays; a
		// scalar mismatch is reported by the array indicator instead.
		if (EquationStyleEnum.classic.equals(sv.getEquationStyle()) && sv.isArray() && flow.isArray()
				&& !sv.getDimensions().equals(flow.getDimensions())) {
			sv.addIndicator(dimInd);
		}
	}

	private static void updateArrayIndicator(IConnectable src, Flow flow) {

		StockVariable sv = getStockVariable(src);
		Indicator arrayInd = createArrayIndicator(sv, flow);

		sv.removeIndicator(arrayInd);

		// The indicator is raised when exactly one side is an array; the dimensions check then
		// runs for the same stock and flow.
		if (EquationStyleEnum.classic.equals(sv.getEquationStyle()) && flow.isArray() != sv.isArray()) {
			sv.addIndicator(arrayInd);
		}
		updateDimensionIndicator(sv, flow);
	}

	/**
	 * An endpoint must be a StockVariable or a Shadow whose parent is one, since both paths cast
	 * to StockVariable.
	 */
	private static StockVariable getStockVariable(IConnectable source) {
		StockVariable sv;
		if (source instanceof Shadow) {
			sv = (StockVariable) ((Shadow) source).getParent();
		} else {
			sv = (StockVariable) source;
		}
		return sv;
	}

	/**
	 * The message is formatted with the stock name first and the flow name second.
	 */
	private static Indicator createArrayIndicator(StockVariable sv, Flow f) {
		return new Indicator(sv,
				"Array", IndicatorTypeEnum.ERROR,
				IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED,
				String.format(IndicatorsMessages.indicatorMessage159, sv.getName(),
						f.getName()));
	}

	private static Indicator createDimensionsIndicator(StockVariable sv, Flow f) {
		return new Indicator(sv,
				"Dimensions",
				IndicatorTypeEnum.ERROR, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED,

				String.format(IndicatorsMessages.indicatorMessage160,
						sv.getName(), f.getName()));
	}

}
