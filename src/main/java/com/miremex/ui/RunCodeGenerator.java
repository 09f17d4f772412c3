/*
 * Generates example Java source text that shows how to drive a model from code. The text sets up
 * an engine with the model's time unit and a fixed seed, uses the experiment's start and stop
 * settings when an experiment is given, then creates the root object or loads it from a snapshot,
 * and finally starts, runs and stops the engine. Sample parameter assignments and traces are
 * written as commented-out lines. Every text piece is an instance field built from lineSeparator
 * when the object is constructed, so the separator is fixed for the life of each generator.
 */
package com.miremex.ui;

import com.miremex.codegen.CommonCodegenUtils;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RunCodeGenerator {
    /**
     * The static override is read only while the instance fields are initialised. It is therefore
     * set, a generator is built, and the override is reset, all under the class lock. This way
     * concurrent calls do not pick up each other's separator, and later plain constructions go
     * back to the system separator.
     */
    public static synchronized RunCodeGenerator withLineSeparator(String lineSeparator) {
        RunCodeGenerator.lineSeparatorOverride = lineSeparator;
        RunCodeGenerator generator = new RunCodeGenerator();
        RunCodeGenerator.lineSeparatorOverride = null;
        return generator;
    }

    protected static String lineSeparatorOverride = null;

    /**
     * This field is declared before the fragments that concatenate it, so its value is already set
     * when they are built.
     */
    public final String lineSeparator = lineSeparatorOverride != null ? lineSeparatorOverride : System.getProperties().getProperty("line.separator"); //$NON-NLS-1$

    protected final String commentPrefix = "// "; //$NON-NLS-1$

    protected final String timeUnitSetupPrefix = lineSeparator + "Engine engine = createEngine();" + lineSeparator + "engine.setTimeUnit( "; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Ends with the comment prefix, so the random seed comment appended next becomes a commented
     * line.
     */
    protected final String timeUnitSuffix = " );" + lineSeparator + commentPrefix; //$NON-NLS-1$
    protected final String randomSeedSetup = lineSeparator + "engine.getDefaultRandomGenerator().setSeed( 1 );"; //$NON-NLS-1$
    protected final String startTimePrefix = lineSeparator + "engine.setStartTime( "; //$NON-NLS-1$
    protected final String startDateSetup = " );" + lineSeparator + "engine.setStartDate( "; //$NON-NLS-1$ //$NON-NLS-2$
    protected final String statementEnd = " );"; //$NON-NLS-1$
    /**
     * Starts a new commented line; it comes before each CodeTemplates comment further on.
     */
    protected final String commentLine = lineSeparator + commentPrefix;

    protected final String stopDatePrefix = lineSeparator + "engine.setStopDate( "; //$NON-NLS-1$
    protected final String stopTimePrefix = lineSeparator + "engine.setStopTime( "; //$NON-NLS-1$
    protected final String defaultStopTimeSetup = lineSeparator + "engine.setStopTime( 100 );"; //$NON-NLS-1$

    protected final String newLine = lineSeparator;
    protected final String rootCastPrefix = " root = ("; //$NON-NLS-1$
    protected final String snapshotLoadPrefix = ") engine.loadRootObjectFromSnapshot( \""; //$NON-NLS-1$
    protected final String snapshotLoadSuffix = "\" );"; //$NON-NLS-1$

    protected final String rootNewPrefix = " root = new "; //$NON-NLS-1$
    protected final String rootConstructorSuffix = "( engine, null, null );"; //$NON-NLS-1$
    protected final String setDefaultParametersCall = lineSeparator + "root.setParametersToDefaultValues();"; //$NON-NLS-1$

    protected final String rootParameterComment = lineSeparator + commentPrefix + "root."; //$NON-NLS-1$
    protected final String parameterAssignment = " = 123;"; //$NON-NLS-1$
    protected final String ellipsisComment = lineSeparator + commentPrefix + "..."; //$NON-NLS-1$

    protected final String engineStartCall = lineSeparator + "engine.start( root );"; //$NON-NLS-1$
    /**
     * Also ends with the comment prefix, so the traces comment that follows is commented out.
     */
    protected final String runFastCall = lineSeparator + "engine.runFast();" + lineSeparator + commentPrefix; //$NON-NLS-1$

    protected final String traceStartPrefix = lineSeparator + commentPrefix + "traceln( \""; //$NON-NLS-1$
    /**
     * For a DataSet named ds, the trace start and this fragment produce the lines // traceln(
     * "ds:" ); and // traceln( root.ds );.
     */
    protected final String traceRootPrefix = ":\" );" + lineSeparator + commentPrefix + "traceln( root."; //$NON-NLS-1$ //$NON-NLS-2$
    protected final String formatTraceSuffix = ": \" + format( root."; //$NON-NLS-1$
    protected final String formatTraceEnd = " ) );"; //$NON-NLS-1$
    protected final String stateTraceSuffix = ": \" + root.getNameOfState( root."; //$NON-NLS-1$
    protected final String activeStateSuffix = ".getActiveSimpleState() ) );"; //$NON-NLS-1$
    protected final String inspectTracePrefix = ":\" );" + lineSeparator + commentPrefix + "traceln( inspectOf( root."; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Ends with the comment prefix, so the stop-engine comment that follows is commented out too.
     */
    protected final String commentedEllipsis = lineSeparator + commentPrefix + "..." + lineSeparator + commentPrefix; //$NON-NLS-1$

    protected final String engineStopCall = lineSeparator + "engine.stop();"; //$NON-NLS-1$
    protected final String flushSnapshotCall = lineSeparator + "engine.flushSnapshotCache();"; //$NON-NLS-1$

    /**
     * Appends fragments to one buffer in a fixed order. With a null experiment, only the default
     * stop time of 100 is written. With a null rootClass, the text stops after the time, seed and
     * stop setup, followed by the no-root comment.
     */
    public String generateRunCode(Model model, String language, ActiveObjectClass rootClass, Experiment experiment, String snapshotPath) {

        StringBuffer sbRun = new StringBuffer();

        sbRun.append(commentPrefix);
        sbRun.append(CodeTemplates.headerComment);

        //engine timeUnit setup
        sbRun.append(timeUnitSetupPrefix);
        sbRun.append(model.getModelTimeUnit().getEngineConstant());
        sbRun.append(timeUnitSuffix);
        sbRun.append(CodeLineTemplates.randomSeedComment);

        //random seed setup
        sbRun.append(randomSeedSetup);

        // Records whether the experiment supplied a stop date or time; otherwise the default stop
        // time is written below.
        boolean bStopValueSetup = false;

        if (experiment != null) {
            //time
            ExperimentModelTimeProperties stp = experiment.getModelTimeProperties();

            sbRun.append(startTimePrefix);
            sbRun.append(CommonCodegenUtils.prepareDoubleForCodegen(stp.getInitialTime()));
            sbRun.append(startDateSetup);
            sbRun.append(CommonCodegenUtils.getToDateCode(stp.getInitialDate()));
            sbRun.append(statementEnd);

            // Any stop option other than a date or a time falls through to the default
            // setStopTime( 100 ).
            if (stp.getStopOption() == StopOptionsEnum.STOP_AT_DATE) {
                bStopValueSetup = true;
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.stopTimeComment);
                sbRun.append(stopDatePrefix);
                sbRun.append(CommonCodegenUtils.getToDateCode(stp.getFinalDate()));
                sbRun.append(statementEnd);
            } else if (stp.getStopOption() == StopOptionsEnum.STOP_AT_TIME) {
                bStopValueSetup = true;
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.stopTimeComment);
                sbRun.append(stopTimePrefix);
                sbRun.append(CommonCodegenUtils.prepareDoubleForCodegen(stp.getFinalTime()));
                sbRun.append(statementEnd);
            }
        }
        if (!bStopValueSetup) {
            sbRun.append(commentLine);
            sbRun.append(CodeTemplates.stopTimeComment);
            sbRun.append(defaultStopTimeSetup);
        }

        if (rootClass != null) {
            // For a root class Main this emits Main root = (Main)
            // engine.loadRootObjectFromSnapshot( "path" );, with the path first passed through
            // prepareUserTextForCodegen.
            if (snapshotPath != null) {
                //load from snapshot instead of new
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.loadSnapshotComment);
                sbRun.append(newLine);
                sbRun.append(rootClass.getName());
                sbRun.append(rootCastPrefix);
                sbRun.append(rootClass.getName());
                sbRun.append(snapshotLoadPrefix);
                sbRun.append(ModelUtilities.prepareUserTextForCodegen(snapshotPath));
                sbRun.append(snapshotLoadSuffix);
            } else {
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.createRootComment);
                sbRun.append(newLine);
                sbRun.append(rootClass.getName());
                sbRun.append(rootNewPrefix);
                sbRun.append(rootClass.getName());
                // For a root class Main this emits Main root = new Main( engine, null, null );.
                sbRun.append(rootConstructorSuffix);
            }
            // setParametersToDefaultValues is written for both a new root and a snapshot-loaded
            // root.
            sbRun.append(commentLine);
            sbRun.append(CodeTemplates.setParametersComment);
            sbRun.append(setDefaultParametersCall);

            //some parameter
            for (Parameter param : (List<Parameter>) (List) rootClass.getParameters()) {
                if (!param.isExcludeFromBuild() && !ModelUtilities.isMethod(param)) {
                    if (("double".equals(param.getType()) || "int".equals(param.getType()))) {
                        sbRun.append(rootParameterComment);
                        sbRun.append(param.getName());
                        sbRun.append(parameterAssignment);
                        break;
                    }
                }
            }
            sbRun.append(ellipsisComment);
            // A root loaded from a snapshot gets only a comment here, with no engine.start call.
            if (snapshotPath != null) {
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.snapshotStartedComment);
            } else {
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.startEngineComment);
                sbRun.append(engineStartCall);
            }

            sbRun.append(commentLine);
            sbRun.append(CodeTemplates.runFastComment);
            sbRun.append(runFastCall);

            //traces
            sbRun.append(CodeTemplates.tracesComment);
            // Only the first included DataSet gets a sample trace; other kinds of data elements
            // are skipped.
            for (AbstractDataElement data : (List<AbstractDataElement>) (List) rootClass.getAnalysisDataElements()) {
                if (!data.isExcludeFromBuild()) {
                    if (data instanceof DataSet) {
                        sbRun.append(traceStartPrefix);
                        sbRun.append(data.getName());
                        sbRun.append(traceRootPrefix);
                        sbRun.append(data.getName());
                        sbRun.append(" );"); //$NON-NLS-1$
                        break;
                    }
                }
            }

            // Traces only the first included dynamic variable, wrapped in format().
            for (DynamicVariable var : (Collection<DynamicVariable>) (Collection) rootClass.getDynamicVariables()) {
                if (!var.isExcludeFromBuild()) {
                    sbRun.append(traceStartPrefix);
                    sbRun.append(var.getName());
                    sbRun.append(formatTraceSuffix);
                    sbRun.append(var.getName());
                    sbRun.append(formatTraceEnd);
                    break;
                }
            }
            // The loop body ends in break, so it traces the first statechart only and does not
            // check the exclude flag.
            for (Iterator<?> i = rootClass.getStatecharts().iterator(); i.hasNext();) {
                Statechart sc = (Statechart) i.next();
                sbRun.append(traceStartPrefix);
                sbRun.append(sc.getName());
                sbRun.append(stateTraceSuffix);
                sbRun.append(sc.getName());
                sbRun.append(activeStateSuffix);

                break;
            }

            // Traces the first included embedded object through inspectOf.
            for (EmbeddedObject eo : (List<EmbeddedObject>) (List) rootClass.getEmbeddedObjects()) {
                if (!eo.isExcludeFromBuild()) {
                    sbRun.append(traceStartPrefix);
                    sbRun.append(eo.getName());
                    sbRun.append(inspectTracePrefix);
                    sbRun.append(eo.getName());
                    sbRun.append(" ) );"); //$NON-NLS-1$
                    break;
                }
            }
            sbRun.append(commentedEllipsis);

            //stop engine, flush snapshot cache
            sbRun.append(CodeTemplates.stopEngineComment);
            // Unlike the traces, this call is written as a real, uncommented statement.
            sbRun.append(engineStopCall);

            // Flushing the snapshot cache is added only when the root came from a snapshot.
            if (snapshotPath != null) {
                sbRun.append(commentLine);
                sbRun.append(CodeTemplates.flushSnapshotComment);
                sbRun.append(flushSnapshotCall);
            }

        } else {
            sbRun.append(commentLine);
            sbRun.append(CodeTemplates.noRootClassComment);
        }

        return sbRun.toString();
    }
}
