package com.miremex.objectmodel.support.indication;

import com.miremex.internal.util.ReservedNames;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.ui.IndicatorsMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Static helpers that turn text fields and names into Eclipse IStatus results, all using plug-in
 * id "unknown" except the reserved-name case.
 */
public class ValidationUtils {

	private ValidationUtils() {}
	
	/**
	 * Any string Integer.parseInt rejects gives ERROR, including null, empty, "1.5" or anything
	 * beyond int range such as "2147483648".
	 */
	public static IStatus validateNumber(String number) {
		int severity = Status.OK;
		String message = "";
		try {
			Integer.parseInt(number);
		} catch (NumberFormatException e) {
			severity = Status.ERROR;
			message = IndicatorsMessages.indicatorMessage98;
		}
		return new Status(severity, "unknown", message);
	}

	public static IStatus validateDouble(String number) {
		try {
			Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return new Status(IStatus.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);
		}
		return Status.OK_STATUS;
	}

	/**
	 * The first check runs first so that parseInt is only reached for text already known to parse,
	 * and zero counts as invalid.
	 */
	public static IStatus validatePositiveNumber(String number) {
		if (validateNumber(number).getSeverity() != Status.OK || Integer.parseInt(number) <= 0)
			return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);
		return new Status(Status.OK, "unknown", "");
	}

	/**
	 * Written as !(x > 0) so that NaN, which fails every comparison, is also rejected, along with
	 * zero and negatives.
	 */
	public static IStatus validatePositiveDouble(String number) {
		if (validateDouble(number).getSeverity() != Status.OK || !(Double.parseDouble(number) > 0))
			return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);
		return new Status(Status.OK, "unknown", "");
	}

	/**
	 * validate the number in String format if it follow this condition
	 * 
	 * @param number
	 * @param border
	 * @param leftSign
	 *            if true - check that number is not bigger than border, if false -
	 *            not smaller than border
	 */
	public static IStatus validateNumber(String number, int border, boolean leftSign) {
		// leftSign true accepts n <= border and false accepts n >= border; for border 10 and
		// leftSign true, "10" and "3" pass, "11" fails.
		int n = 0;
		if (validateNumber(number).getSeverity() == Status.OK) {
			n = Integer.parseInt(number);
			if (!((n < border) == leftSign || n == border))
				return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);
			return Status.OK_STATUS;
		}
		return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);

	}

	/**
	 * validate the number in String format if it follow this condition
	 * 
	 * @param number
	 * @param left
	 * @param right
	 */
	public static IStatus validateNumber(String number, int left, int right) {
		// When parsing fails, the string is rejected before the range check is reached.
		int n = 0;
		if (validateNumber(number).getSeverity() != Status.OK)
			return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);
		n = Integer.parseInt(number);
		if (!(n >= left && n <= right))
			return new Status(Status.ERROR, "unknown", IndicatorsMessages.indicatorMessage98);

		return new Status(Status.OK, "unknown", "");

	}

	/**
	 * validate the name of the new child element in the container
	 * 
	 * @param container
	 * @param name
	 * @return new Status( Status.OK , "unknown" , "") if the name is correct or
	 *         new Status( Status.ERROR , "unknown" ,
	 *         IndicatorsMessages.duplicateNameMessage ) if the name is not correct
	 */
	public static IStatus validateName(IContainer container, String name) {
		// 4 equals IStatus.ERROR; 0 equals IStatus.OK.
		int isOk = 0;
		String message = "";
		String res = container.getFreeElementName(name);
		// A differing free name means the name is already taken in the container, and the
		// identifier check is skipped.
		if (!name.equals(res)) {
			isOk = 4;
			message = IndicatorsMessages.duplicateNameMessage;
		} else {
			IStatus status = ElementNameValidation.validateFieldNameForValidJavaIdentifier(name);
			if (status != null && !status.isOK())
				return status;
		}
		return new Status(isOk, "unknown", message);
	}

	/**
	 * Order matters: a duplicate name is reported before reserved-word or Java-identifier
	 * problems.
	 */
	public static IStatus validateName(Collection<String> existing, String name) {
		if (existing.contains(name))
			return new Status(IStatus.ERROR, "unknown", IndicatorsMessages.duplicateNameMessage);
		if (ReservedNames.reservedTypeNames.contains(name) || ReservedNames.apiMemberNames.contains(name))
			return new Status(IStatus.ERROR, "com.miremex.core", 0,
					IndicatorsMessages.indicatorMessage38, null);

		return ElementNameValidation.validateFieldNameForValidJavaIdentifier(name);
	}

	/**
	 * Checks whether the given <code>second</code>-class can be connected to the
	 * given <code>first</code>-class via <code>Instance Type</code>-reference
	 * 
	 * @param first
	 * @param second
	 * @return true if <code>second</code>-class can be connected to the given
	 *         <code>first</code>-class or false otherwise
	 */
	public static boolean canConnectClasses(ActiveObjectClass first, ActiveObjectClass second) {
		// A class can never be linked to itself.
		if (first == second)
			return false;

		// Values: 0 means on the current DFS path, 1 means fully explored; first is seeded as
		// on-path so reaching it again signals a cycle.
		Map<ActiveObjectClass, Integer> visteds = new HashMap<ActiveObjectClass, Integer>();
		visteds.put(first, 0);
		return !hasCycle(visteds, second);
	}

	/**
	 * Depth-first search through embedded-object types and the superclass; true when a path leads
	 * back to a class still marked 0.
	 */
	private static boolean hasCycle(Map<ActiveObjectClass, Integer> visteds, ActiveObjectClass aoc) {
		if (visteds.containsKey(aoc) && visteds.get(aoc) == 0)
			return true;

		boolean result = false;
		// A class already marked 1 is skipped and contributes false, so each class is expanded at
		// most once.
		if (!visteds.containsKey(aoc)) {
			visteds.put(aoc, 0);

			for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
				if (eo.getAocReference().isResolved())
					result |= hasCycle(visteds, (ActiveObjectClass) eo.getAocReference().getElement());
			}

			if (aoc.getExtendsReference() != null && aoc.getExtendsReference().isResolved()
					&& aoc.getExtendsReference().getElement() instanceof ActiveObjectClass)
				result |= hasCycle(visteds, (ActiveObjectClass) aoc.getExtendsReference().getElement());

			// Marking 1 after all children are done lets later paths through this class pass
			// without reporting a false cycle.
			visteds.put(aoc, 1);
		}
		return result;
	}

}
