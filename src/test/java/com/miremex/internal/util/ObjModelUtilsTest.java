/*
 * Checks ObjModelUtils on models built in memory: the ancestor chain of agent types, the search
 * for elements of a type at any depth with an optional container filter, and the naming of several
 * elements without clashes. It also checks GenericParamUtils, which turns a type-parameter
 * declaration into default type arguments and validates given arguments.
 */
package com.miremex.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;
import com.miremex.util.generic.GenericParamUtils;

import java.util.List;

import org.junit.jupiter.api.Test;

class ObjModelUtilsTest {

	@Test
	void ancestorsAreListedFromDirectSuperclassUp() {
		Model model = ModelFactory.createModel("Fleet", "fleet", ModelTimeUnitEnum.Minute);
		ActiveObjectClass vehicle = agentType(model, "Vehicle", null);
		ActiveObjectClass truck = agentType(model, "Truck", vehicle);
		ActiveObjectClass tanker = agentType(model, "Tanker", truck);
		// Ancestors run from the direct superclass outward, and a type without an extends
		// reference yields an empty list rather than null.
		assertEquals(List.of(truck, vehicle), ObjModelUtils.getAncestorClasses(tanker));
		assertEquals(List.of(), ObjModelUtils.getAncestorClasses(vehicle));
	}

	@Test
	void elementsAreFoundAtAnyDepthButContainerFilterLimitsWhoseChildrenCount() {
		Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
		ActiveObjectClass main = model.findActiveObject("Main");
		ActiveObjectClass other = agentType(model, "Other", null);
		Parameter p1 = parameter(main);
		Parameter p2 = parameter(other);

		// Both parameters are found although they sit in different agent types; with Model.class
		// as the container filter nothing is found, because the parameters' parents are agent
		// types rather than the model.
		assertEquals(List.of(p1, p2), ObjModelUtils.findElements(model, Parameter.class));
		assertEquals(List.of(), ObjModelUtils.findElements(model, Parameter.class, Model.class));

		// Names are handed out in list order: the first element takes the base name rate and the
		// next gets rate1.
		ObjModelUtils.assignFreeNames(List.of(p1, p2), "rate", main);
		assertEquals("rate", p1.getName());
		assertEquals("rate1", p2.getName());
	}

	@Test
	void defaultGenericSubstitutionExpandsBoundsAndStopsAtLoops() {
		// Unbounded parameters become Object, and each bound replaces its parameter, with earlier
		// parameters filled into later bounds.
		assertEquals("Object, java.util.List<Object>", GenericParamUtils.getDefaultSubstitution("T, S extends java.util.List<T>"));
		assertEquals("Agent", GenericParamUtils.getDefaultSubstitution("T extends Agent"));
		// A bound that reaches back to its own parameter is cut off with Error_Loop_Found; for A
		// extends Comparable<B>, B is expanded once inside A before the loop marker.
		assertEquals("Comparable<Error_Loop_Found>", GenericParamUtils.getDefaultSubstitution("T extends Comparable<T>"));
		assertEquals("Comparable<Comparable<Error_Loop_Found>>, Comparable<Error_Loop_Found>",
				GenericParamUtils.getDefaultSubstitution("A extends Comparable<B>, B extends Comparable<B>"));
		assertEquals(true, GenericParamUtils.validateGenericSubstitution("T, S", "Truck, Box"));
		// Validation fails when the argument count differs from the parameter count: here two
		// parameters get one argument.
		assertEquals(false, GenericParamUtils.validateGenericSubstitution("T, S", "Truck"));
	}

	private static ActiveObjectClass agentType(Model model, String name, ActiveObjectClass parent) {
		ActiveObjectClass aoc = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		aoc.setName(name);
		model.addModelElement(aoc);
		if (parent != null) {
			// The extends link is set only after the type has been added to the model.
			aoc.setExtendsReference(new ClassReference<>(parent));
		}
		return aoc;
	}

	private static Parameter parameter(ActiveObjectClass aoc) {
		Parameter p = ModelElementFactory.createElement(Parameter.class, aoc);
		aoc.addModelElement(p);
		return p;
	}
}
