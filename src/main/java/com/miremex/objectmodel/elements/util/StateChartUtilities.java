package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.Branch;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryStateTypeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;

import java.util.HashSet;
import java.util.Set;

/**
 * Class with functions for statecharts.
 */
public class StateChartUtilities {
    /**
     * Returns deep history object, if it exists or null otherwise.
     *
     * @param rootState  root state to start search from
     * @return deep history object
     */
    public static HistoryState getDeepHistoryState(State rootState) {
        // Only direct children are searched, so a deep history state nested inside a child state
        // is not found; excluded elements are skipped and the first included match wins.
        for (AbstractStateChartElement el : rootState.getChildElements()) {
            if (el.isExcludeFromBuild()) {
                continue;
            }
            if (el instanceof HistoryState) {
                HistoryState hs = (HistoryState) el;
                if (hs.getType().equals(HistoryStateTypeEnum.deep)) {
                    return hs;
                }
            }
        }
        return null;
    }

    /**
     * Returns shallow history object on the same hierarchy level, if it exists or null otherwise.
     *
     * @param rootState  root state to start search from
     * @return shallow history object
     */
    public static HistoryState getShallowHistoryState(State rootState) {
        // Same scan as for deep history: direct children only, excluded elements skipped, first
        // included shallow history state returned.
        for (AbstractStateChartElement el : rootState.getChildElements()) {
            if (el.isExcludeFromBuild()) {
                continue;
            }
            if (el instanceof HistoryState) {
                HistoryState hs = (HistoryState) el;
                if (hs.getType().equals(HistoryStateTypeEnum.shallow)) {
                    return hs;
                }
            }
        }
        return null;
    }

    /**
     * Returns internal initial state or null if none exists
     *
     * @param rootState  root state to start search from
     * @return InitialStatePointer object, or null if none exists
     */
    public static InitialStatePointer getInternalISP(State rootState) {
        for (AbstractStateChartElement el : rootState.getChildElements()) {
            if (el.isExcludeFromBuild()) {
                continue;
            }
            // An exact class comparison, not instanceof, so subclasses of InitialStatePointer are
            // not treated as the internal initial state pointer.
            if (el.getClass().equals(InitialStatePointer.class)) {
                return (InitialStatePointer) el;
            }
        }
        return null;
    }

    /**
     * Returns true, if state has any included child element other than a transition
     *
     * @param rootState  root state to start search from
     * @return true, if state has any included child element other than a transition
     */
    public static boolean isComposite(State rootState) {
        // Transitions and excluded elements do not count, so a state holding only transitions is
        // not composite, and neither is a state with no children.
        for (AbstractStateChartElement el : rootState.getChildElements()) {
            if (el.isExcludeFromBuild()) {
                continue;
            }
            if (el instanceof Transition) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Validates ISP and returns:
     * null if ok,
     * ERROR if this ISP can escape this state by its connection or connections
     * WARNING If it can reach some state out of this ISP scope
     *
     * @param isp   InitialStatePointer to check
     * @param state state to ckeck for
     * @return null if all is ok, ERROR if this ISP can escape this state by its connection or connections, WARNING otherwise
     */
    public static IndicatorTypeEnum validateISP(InitialStatePointer isp, State state) {
        return validateConnectionPath(isp, state, null);
    }

    /**
     * Follows a connection and, through branches, every included outgoing connection. A target
     * that is not a statechart element counts as valid (null). fromBranch is the first branch
     * reached and stops the walk when the path loops back to it.
     */
    private static IndicatorTypeEnum validateConnectionPath(IConnection connection, State lookForState, Branch fromBranch) {
        return validateConnectionPath(connection, lookForState, fromBranch, new HashSet<Branch>());
    }

    private static IndicatorTypeEnum validateConnectionPath(IConnection connection, State lookForState, Branch fromBranch, Set<Branch> visited) {
        if (!(connection.getTarget() instanceof AbstractStateChartElement)) {
            return null;
        }

        AbstractStateChartElement target = (AbstractStateChartElement) connection.getTarget();

        // The target must lie strictly inside lookForState. Pointing at the state itself or
        // outside it means the path escapes, which ends in ERROR.
        if (!lookForState.equals(target) && isNestedIn(lookForState, connection.getTarget())) {
            // A target nested deeper than the direct children of lookForState is still inside the
            // state but out of the pointer's scope, so this is a WARNING.
            if (!lookForState.equals(target.getParentState())) {
                return IndicatorTypeEnum.WARNING;
            }
            if (!(target instanceof Branch)) {
                return null;
            }
            Branch branch = (Branch) target;
            // A loop back to the first branch or to any branch already visited ends the walk there.
            if (branch.equals(fromBranch) || !visited.add(branch)) {
                return null;
            }
            if (fromBranch == null) {
                fromBranch = branch;
            }
            IndicatorTypeEnum result = null;
            for (IConnection outgoingConnection : branch.getOutgoingConnections()) {
                if (!(outgoingConnection instanceof AbstractModelElement) || ((AbstractModelElement) outgoingConnection).isExcludeFromBuild()) {
                    continue;
                }
                IndicatorTypeEnum validate = validateConnectionPath(outgoingConnection, lookForState, fromBranch, visited);
                // ERROR outranks WARNING, so the first escaping path ends the walk. A WARNING is
                // kept while the remaining connections are checked.
                if (validate == IndicatorTypeEnum.ERROR) {
                    return validate;
                }
                if (validate == IndicatorTypeEnum.WARNING) {
                    result = validate;
                }
            }
            // A branch with no included outgoing connections yields null, as if it were valid.
            return result;

        }
        return IndicatorTypeEnum.ERROR;
    }

    private static boolean isNestedIn(State state, IConnectable connectionTarget) {
        boolean result = false;
        if (connectionTarget instanceof AbstractStateChartElement) {
            AbstractStateChartElement el = (AbstractStateChartElement) connectionTarget;
            State test = el.getParentState();
            // The upward walk stops at the first excluded ancestor, so a state above an excluded
            // one does not count as a container.
            while (test != null && !test.isExcludeFromBuild()) {
                if (state.equals(test)) {
                    result = true;
                    break;
                }
                test = test.getParentState();
            }
        }
        return result;
    }

    private StateChartUtilities() {

    }

}
