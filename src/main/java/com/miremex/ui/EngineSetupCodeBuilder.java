/*
 * Builds a block of Java source text that creates an engine, sets its time unit, seed, start and
 * stop, creates or loads a root object, then adds sample run, trace, stop and flush lines, many of
 * them commented out. buildEngineCode reads the model's time unit, the time properties of an
 * optional Experiment and an optional root class, and joins the instance's string constants in a
 * fixed order. Every constant embeds the line separator chosen when the instance was built.
 * withLineSeparator picks a different separator through a static field that holds a value only
 * while that construction runs.
 */
package com.miremex.ui;

import com.miremex.codegen.CommonCodegenUtils;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class EngineSetupCodeBuilder {

	// set temporarily by withLineSeparator(); otherwise the system line separator is used
	protected static String lineSeparatorOverride;
	/**
	 * Read once per instance during field initialization; all later constants that concatenate
	 * lineSeparator are initialized after it in declaration order, so they all carry this same
	 * separator.
	 */
	public final String lineSeparator = lineSeparatorOverride == null ? System.getProperties().getProperty("line.separator") : lineSeparatorOverride;
	protected final String commentPrefix = "// "; //$NON-NLS-1$

	// setTimeUnit code block
	protected final String setTimeUnitPrefix = lineSeparator + "Engine engine = createEngine();" + lineSeparator + "engine.setTimeUnit( "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	protected final String setTimeUnitSuffix = " );" + lineSeparator + commentPrefix; //$NON-NLS-1$
	// seed of the default random generator
	protected final String seedCode = lineSeparator + "engine.getDefaultRandomGenerator().setSeed( 1 );"; //$NON-NLS-1$
	protected final String setStartTimePrefix = lineSeparator + "engine.setStartTime( "; //$NON-NLS-1$
	/**
	 * Begins by closing the setStartTime call that setStartTimePrefix leaves open, so the two only
	 * work in this order: prefix, time value, this, date code, statementSuffix gives two complete
	 * statements.
	 */
	protected final String setStartDatePrefix = " );" + lineSeparator + "engine.setStartDate( "; //$NON-NLS-1$ //$NON-NLS-2$
	protected final String statementSuffix = " );";
	// setStopDate code block
	protected final String commentLine = lineSeparator + "// "; //$NON-NLS-1$
	protected final String setStopDatePrefix = lineSeparator + "engine.setStopDate( "; //$NON-NLS-1$
	protected final String callSuffix = " );"; //$NON-NLS-1$
	// setStopTime
	protected final String commentLineStop = lineSeparator + "// "; //$NON-NLS-1$
	protected final String setStopTimePrefix = lineSeparator + "engine.setStopTime( "; //$NON-NLS-1$
	// the value is double
	protected final String callSuffixStop = " );"; //$NON-NLS-1$
	// default stop time
	protected final String commentLineDefault = lineSeparator + "// "; //$NON-NLS-1$
	/**
	 * Emitted only when the experiment produced no stop statement.
	 */
	protected final String defaultStopCode = lineSeparator + "engine.setStopTime( 100 );"; //$NON-NLS-1$

	// load root object
	protected final String commentLineRoot = lineSeparator + "// "; //$NON-NLS-1$
	protected final String newLine = lineSeparator;
	/**
	 * With root class Main and snapshot snap these pieces give: Main root = (Main)
	 * engine.loadRootObjectFromSnapshot( "snap" ); where the name first passes through
	 * prepareUserTextForCodegen.
	 */
	protected final String rootAssignPrefix = " root = ("; //$NON-NLS-1$
	protected final String loadSnapshotPrefix = ") engine.loadRootObjectFromSnapshot( \""; //$NON-NLS-1$
	protected final String loadSnapshotSuffix = "\" );"; //$NON-NLS-1$

	// create root object
	protected final String commentLineLoad = lineSeparator + "// "; //$NON-NLS-1$
	protected final String newLineCreate = lineSeparator;
	// root class is class name
	protected final String rootAssignPrefixCreate = " root = new ";
	/**
	 * With root class Main the create branch gives: Main root = new Main( engine, null, null );
	 */
	protected final String rootNewSuffix = "( engine, null, null );";

	// assign parameter values: set default values
	protected final String commentLineParams = lineSeparator + "// "; //$NON-NLS-1$
	protected final String setDefaultParamsCode = lineSeparator + "root.setParametersToDefaultValues();"; //$NON-NLS-1$
	// commented sample assignment for the first double or int parameter that is not a method
	protected final String paramAssignPrefix = lineSeparator + "// root.";
	protected final String paramAssignSuffix = " = 123;";

	protected final String commentEllipsis = lineSeparator + "// ..."; //$NON-NLS-1$

	// run or start engine
	protected final String commentLineRun = lineSeparator + "// "; //$NON-NLS-1$
	protected final String commentLineStart = lineSeparator + "// "; //$NON-NLS-1$
	protected final String startEngineCode = lineSeparator + "engine.start( root );"; //$NON-NLS-1$

	// runFast()
	protected final String commentLineFast = lineSeparator + "// "; //$NON-NLS-1$
	/**
	 * Ends with a comment prefix so the message appended next lands on a comment line.
	 */
	protected final String runFastCode = lineSeparator + "engine.runFast();" + lineSeparator + commentPrefix;

	//traceData
	protected final String traceDataPrefix = lineSeparator + "// traceln( \""; //$NON-NLS-1$
	/**
	 * For a data set ds this gives two commented lines: // traceln( "ds:" ); and // traceln(
	 * root.ds );
	 */
	protected final String traceDataSuffix = ":\" );" + lineSeparator + "// traceln( root."; //$NON-NLS-1$
	protected final String traceSuffix = " );"; //$NON-NLS-1$
	//variable
	protected final String traceVarPrefix = lineSeparator + "// traceln( \"";
	/**
	 * For a variable x this gives: // traceln( "x: " + format( root.x ) );
	 */
	protected final String traceVarFormat = ": \" + format( root.";
	protected final String traceVarSuffix = " ) );";
	//state chart
	protected final String traceStatePrefix = lineSeparator + "// traceln( \"";
	/**
	 * For a statechart sc this gives: // traceln( "sc: " + root.getNameOfState(
	 * root.sc.getActiveSimpleState() ) );
	 */
	protected final String traceStateFormat = ": \" + root.getNameOfState( root.";
	protected final String traceStateSuffix = ".getActiveSimpleState() ) );";
	//embedded object
	protected final String traceEmbeddedPrefix = lineSeparator + "// traceln( \"";
	/**
	 * For an embedded object obj this gives // traceln( "obj:" ); followed by // traceln(
	 * inspectOf( root.obj ) );
	 */
	protected final String traceEmbeddedSuffix = ":\" );" + lineSeparator + "// traceln( inspectOf( root.";
	protected final String traceEmbeddedEnd = " ) );";
	/**
	 * Ends with a comment prefix so the following message is commented, and the stop statement
	 * then starts on its own line.
	 */
	protected final String commentEllipsisLines = lineSeparator + "// ..." + lineSeparator + "// ";
	protected final String stopEngineCode = lineSeparator + "engine.stop();"; //$NON-NLS-1$

	//flush snapshot cache
	protected final String commentLineFlush = lineSeparator + "// "; //$NON-NLS-1$
	protected final String flushCacheCode = lineSeparator + "engine.flushSnapshotCache();";
	//when there is no root class
	protected final String commentLineElse = lineSeparator + "// "; //$NON-NLS-1$

	/**
	 * Sets the static override only around the constructor call so the new instance's field
	 * initializers pick it up, then clears it so later plain constructions use the system
	 * separator again; synchronized stops two calls of this method from interleaving.
	 */
	public static synchronized EngineSetupCodeBuilder withLineSeparator(String separator) {
		lineSeparatorOverride = separator;

		EngineSetupCodeBuilder acc = new EngineSetupCodeBuilder();

		lineSeparatorOverride = null;
		return acc;
	}

	/**
	 * A null exp gives only the default stop; a null rootClass ends the text after a single
	 * comment line; a non-null snapshotName loads the root from the snapshot, leaves out the start
	 * call and adds a flush at the end.
	 */
	public String buildEngineCode(Model m, String snapID, ActiveObjectClass rootClass, Experiment exp, String snapshotName) {
		StringBuffer codeStr = new StringBuffer();
		// Tracks whether the experiment emitted a stop statement, so exactly one stop statement
		// appears in the output.
		boolean stopSet = false;
		// time unit, seed, start/stop times and date
		codeStr.append("// ").append(ObjectModelMessages.ga); //$NON-NLS-1$
		// engine = createEngine
		codeStr.append(setTimeUnitPrefix).append(m.getModelTimeUnit().getEngineConstant()).append(setTimeUnitSuffix).append(TimeUnitLabels.nnc);
		// seed of the default random generator
		codeStr.append(seedCode);
		// Without an experiment no start time or start date statements are written.
		if (exp != null) {
			// we will use start time/date
			ExperimentModelTimeProperties mtp = exp.getModelTimeProperties();
			codeStr.append(setStartTimePrefix).append(CommonCodegenUtils.prepareDoubleForCodegen(mtp.getInitialTime()));
			codeStr.append(setStartDatePrefix).append(CommonCodegenUtils.getToDateCode(mtp.getInitialDate())).append(statementSuffix);
			// STOP_AT_DATE writes setStopDate and STOP_AT_TIME writes setStopTime; any other
			// option leaves stopSet false, so the default stop time of 100 follows.
			if (mtp.getStopOption() == StopOptionsEnum.STOP_AT_DATE) {
				stopSet = true;
				codeStr.append(commentLine).append(ObjectModelMessages.bb).append(setStopDatePrefix).append(CommonCodegenUtils.getToDateCode(mtp.getFinalDate())).append(callSuffix);
			} else if (mtp.getStopOption() == StopOptionsEnum.STOP_AT_TIME) {
				stopSet = true;
				codeStr.append(commentLineStop).append(ObjectModelMessages.bb).append(setStopTimePrefix).append(CommonCodegenUtils.prepareDoubleForCodegen(mtp.getFinalTime())).append(callSuffixStop);
			}

		}
		if (!stopSet) {
			codeStr.append(commentLineDefault).append(ObjectModelMessages.bb).append(defaultStopCode);
		}

		if (rootClass != null) {

			if (snapshotName != null) {
				codeStr.append(commentLineRoot).append(ObjectModelMessages.lm).append(newLine).
				append(rootClass.getName()).append(rootAssignPrefix).
				append(rootClass.getName()).append(loadSnapshotPrefix).
				append(ModelUtilities.prepareUserTextForCodegen(snapshotName)).append(loadSnapshotSuffix);
			} else {
				codeStr.append(commentLineLoad).append(ObjectModelMessages.kc).append(newLineCreate).append(rootClass.getName()).
				append(rootAssignPrefixCreate).
				append(rootClass.getName()).append(rootNewSuffix);
			}

			codeStr.append(commentLineParams).append(ObjectModelMessages.ej);
			codeStr.append(setDefaultParamsCode);
			// Scans the parameters in order, skipping excluded and isMethod entries; the first
			// whose type string is exactly "double" or "int" gets a sample and ends the loop, so
			// parameters name String, rate double, count int yield only // root.rate = 123; while
			// types such as Double or long never match.
			for (Parameter param : rootClass.getParameters())
			{
				if (param.isExcludeFromBuild() || ModelUtilities.isMethod(param)) {
					continue;
				}
				if ("double".equals(param.getType()) || "int".equals(param.getType())) { //$NON-NLS-1$ //$NON-NLS-2$
					codeStr.append(paramAssignPrefix).append(param.getName()).append(paramAssignSuffix);
					break;
				}
			}
			codeStr.append(commentEllipsis);


			// A snapshot run gets only a message line; otherwise the engine is started on the new
			// root.
			if (snapshotName != null) {
				codeStr.append(commentLineRun).append(ObjectModelMessages.dm);
			} else {
				codeStr.append(commentLineStart).append(ObjectModelMessages.bl).append(startEngineCode);
			}

			codeStr.append(commentLineFast).append(ObjectModelMessages.ag).append(runFastCode).append(ObjectModelMessages.lf);

			// 1 data set
			for (AbstractDataElement dataElement : rootClass.getAnalysisDataElements()) {
				if (dataElement.isExcludeFromBuild() || !(dataElement instanceof DataSet)) continue;
				codeStr.append(traceDataPrefix).append(dataElement.getName()).append(traceDataSuffix).append(dataElement.getName()).append(traceSuffix);
				break;
			}

			// 1 variable
			String format = traceVarFormat;
			for (DynamicVariable var : rootClass.getDynamicVariables()) {
				if (var.isExcludeFromBuild()) continue;
				codeStr.append(traceVarPrefix).append(var.getName()).append(format).append(var.getName()).append(traceVarSuffix);
				break;
			}

			// 1 state chart
			for (Statechart state : rootClass.getStatecharts()) {
				codeStr.append(traceStatePrefix).append(state.getName()).append(traceStateFormat).append(state.getName()).append(traceStateSuffix);
				break;
			}

			// 1 embedded object
			for (EmbeddedObject embObj : rootClass.getEmbeddedObjects()) {
				if (embObj.isExcludeFromBuild()) continue;
				codeStr.append(traceEmbeddedPrefix).append(embObj.getName()).append(traceEmbeddedSuffix).append(embObj.getName()).append(traceEmbeddedEnd);
				break;
			}

			codeStr.append(commentEllipsisLines).append(ObjectModelMessages.lk).append(stopEngineCode);

			// The cache flush is written only for the snapshot case.
			if (snapshotName != null) {
				codeStr.append(commentLineFlush).append(ObjectModelMessages.cb).append(flushCacheCode);
			}
		} else {
			// Without a root class no root, run or trace code is produced.
			codeStr.append(commentLineElse).append(ObjectModelMessages.fb);
		}

		return codeStr.toString();
	}

}
