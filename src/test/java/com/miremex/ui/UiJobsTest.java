/*
 * Checks several IDE helpers, mostly against a small model that ModelFactory builds with minutes
 * as the model time unit. The helpers cover free numbered element names, the jcmd command that
 * stops a flight recording, the hint page for areas, and the rewriting of old rate and length code
 * into values with units. Each test builds its own model, so no state passes between tests.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class UiJobsTest {

	@Test
	void numberedNamesKeepTheirZeroPaddingAndSkipNamesInUse() {
		Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
		ActiveObjectClass main = model.findActiveObject("Main");
		Parameter used = ModelElementFactory.createElement(Parameter.class, main);
		used.setName("rate08");
		main.addModelElement(used);

		// rate08 is taken, so starting from rate07 the two free names are rate07 and rate09, and
		// both keep their two-digit padding.
		assertEquals(List.of("rate07", "rate09"), main.getFreeElementNames("rate07", 2));
		// The increment carries from 09 to 10 and keeps the width of two digits.
		assertEquals("rate10", ModelElementFactory.incrementName("rate09"));
	}

	@Test
	void recorderIsStoppedThroughJcmdBesideTheJavaBinary() {
		// jcmd is expected in the bin folder of the running JDK's java.home, as a full path.
		String jcmd = Path.of(System.getProperty("java.home"), "bin", "jcmd").toString();
		List<String> expected = List.of(jcmd, "4711", "JFR.stop", "name=Profiler");
		// The second argument does not show up in the command: with either "My Model" or "Other",
		// the recording name is Profiler.
		assertEquals(expected, FlightRecorderCommands.buildStopCommand(4711, "My Model"));
		assertEquals(expected, FlightRecorderSupport.buildStopCommand(4711, "Other"));
	}

	@Test
	void areaPageShowsOneCombinedHintWhenBothAreasAreChosen() {
		// When both watingArea and serviceAndQueue are chosen, one combined hint replaces the
		// waiting area's own description.
		String both = HtmlPageBuilder.buildAreasHtml(List.of(DescriptionKind.watingArea, DescriptionKind.serviceAndQueue));
		assertTrue(both.contains(DescriptionKind.getHintDescription()), both);
		assertFalse(both.contains(DescriptionKind.watingArea.getDescription()), both);

		String none = HtmlPageBuilder.buildAreasHtml(List.of(DescriptionKind.animation3d));
		// Without either area, the intro is followed directly by the 3D animation description.
		assertTrue(none.contains(DescriptionKind.getIntroDescription() + DescriptionKind.animation3d.getDescription()), none);
	}

	@Test
	void oldRateCodeGetsRateUnitOrModelTimeUnit() {
		Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
		ActiveObjectClass main = model.findActiveObject("Main");
		// The "1" is the code used when the old value is empty, as the last case shows.
		ValueConverter converter = UnitValueConverter.create("rate", UnitType.RATE, "1", null);

		// An identifier divided by hour() is split: the divisor becomes the unit PER_HOUR, and the
		// code keeps only "arrivals".
		ICodeUnitValue<?, ?> perHour = (ICodeUnitValue<?, ?>) converter.convert(main, new CodeValue("arrivals / hour()"), null);
		assertEquals("arrivals", perHour.getCode().trim());
		assertEquals(RateUnits.PER_HOUR, perHour.getUnit());

		// With the call f(x) before the division, the code is kept whole and gets the model time
		// unit, which is PER_MINUTE here.
		ICodeUnitValue<?, ?> plain = (ICodeUnitValue<?, ?>) converter.convert(main, new CodeValue("f(x) / hour()"), null);
		assertEquals("f(x) / hour()", plain.getCode());
		assertEquals(RateUnits.PER_MINUTE, plain.getUnit());

		// Empty code gets the default "1" with the model time unit.
		ICodeUnitValue<?, ?> byDefault = (ICodeUnitValue<?, ?>) converter.convert(main, new CodeValue(""), null);
		assertEquals("1", byDefault.getCode());
		assertEquals(RateUnits.PER_MINUTE, byDefault.getUnit());
	}

	@Test
	void setterArgumentIsDividedByTheScaleAsAWhole() {
		Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
		ActiveObjectClass main = model.findActiveObject("Main");
		EmbeddedUnitConverter.UnitCallRewriter rewriter = new EmbeddedUnitConverter.UnitCallRewriter(
				model, "PedWait", "wait", "width", "width", UnitType.LENGTH, LengthUnits.METER, true);

		// The whole argument a + b is put in parentheses before the division, so the scale divides
		// the sum and not just b. METER is added as the unit argument.
		assertEquals("wait.set_width((a + b) / getScale().pixelsPerUnit(METER), METER);",
				rewriter.convertCode(main, "wait.set_width(a + b);"));
	}
}
