/*
 * Renaming a model element is turned into a list of property-change operations, and a thin command
 * wrapper replays a delegate command. For elements whose rename ability is REFACTORING,
 * getJavaElements maps the element to generated Java members in its build compilation unit.
 * RenameOperationsCreator then snapshots the generated expression code of every dependent model
 * and runs one JDT rename refactoring per member. While these run, it listens to workspace
 * POST_CHANGE events to collect the touched generated resources. It turns those resources back
 * into model changes and rewrites expressions by comparing the before and after code. Simple
 * renames change only the name plus exactly matching parameter values, and naive rename emits
 * commands through a consumer that replace the old name inside a container's children.
 * createRenameOperations must run the processability check before it builds any operations.
 */
package com.miremex.objectmodel.commands;

import com.miremex.codegen.CommonCodegenUtils;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.ConditionBase;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.Requirement;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.util.BuiltUtilities;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.support.refactoring.ActionChartCodeVisitor;
import com.miremex.objectmodel.support.refactoring.ExpressionCode;
import com.miremex.objectmodel.support.refactoring.ExpressionsRefactorer;
import com.miremex.objectmodel.support.refactoring.RenameAbility;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeParameter;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.internal.corext.refactoring.rename.JavaRenameProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.MethodChecks;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameCompilationUnitProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameEnumConstProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameFieldProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameJavaProjectProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameLocalVariableProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameNonVirtualMethodProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenamePackageProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameSourceFolderProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameTypeParameterProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameTypeProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameVirtualMethodProcessor;
import org.eclipse.jdt.internal.corext.refactoring.tagging.INameUpdating;
import org.eclipse.jdt.internal.corext.refactoring.tagging.IReferenceUpdating;
import org.eclipse.jdt.internal.corext.refactoring.tagging.ITextUpdating;
import org.eclipse.jdt.internal.corext.util.JdtFlags;
import org.eclipse.jdt.internal.ui.actions.ActionUtil;
import org.eclipse.jdt.internal.ui.refactoring.RefactoringExecutionHelper;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Command wrapper that adds only a display name: execute, redo, undo and getModels all go to the
 * delegate, which performs the actual change.
 */
public class RenameCommand implements ICommand {

    /**
     * JDT type signature of a single primitive double parameter, used to look up the generated
     * table-function method that takes one double.
     */
    private static final String[] doubleSignatures = new String[] {"D"};

    /**
     * Command that does the real work; this class never inspects or alters it.
     */
    private final ICommand delegate;
    private final String commandName;

    public RenameCommand(ICommand delegate, String commandName) {
        this.delegate = delegate;
        this.commandName = commandName;
    }

    @Override
    public void execute() {
        // First execution takes the same path as redo, so both run the delegate's execute.
        redo();
    }

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public void redo() {
        // Redo re-runs the delegate's execute rather than a separate redo, so the delegate must
        // tolerate being executed again after undo.
        delegate.execute();
    }

    @Override
    public void undo() {
        delegate.undo();
    }

    /**
     * Gets {@link JavaElementRefactoringData} associated with model element {@code modelElement}.
     */
    private static List<JavaElementRefactoringData> getJavaElements(AbstractModelElement modelElement, String newName) {
        // Only elements with REFACTORING ability map to Java members; any other ability yields an
        // empty list, which createOperations treats as a missing Java element.
        if (!RenameAbility.get(modelElement).equals(RenameAbility.REFACTORING)) {
            System.err.println("RenameCommand.getJavaElement(): Cannot get java element for " + modelElement.getName() + " : " + modelElement.getObjectTypeName() +", RenameAbility=" + RenameAbility.get(modelElement));
            return Collections.emptyList();
        }

        ICompilationUnit compilationUnit;
        // Dimensions and dimension items are generated into one shared HyperArrays.java of the
        // model, while every other element is looked up in its own primary resource of generation
        // mode 1, the mode visit() reports as MODE_BUILD.
        if (modelElement instanceof Dimension || modelElement instanceof DimensionItem){
            JavaResource resource = (JavaResource) modelElement.getModel().getJavaResource("HyperArrays.java", 1);
            compilationUnit = resource.getCompilationUnit();
        } else {
            JavaResource primaryResource = (JavaResource) modelElement.getJavaResource(1);
            compilationUnit = primaryResource != null ? primaryResource.getCompilationUnit() : null;
        }
        // A null unit means the model has no generated build sources, so no Java member can be
        // resolved and nothing is returned.
        if (compilationUnit == null) {
            System.err.println("Model is not built!!!");
            return Collections.emptyList();
        }
        // If restoring fails, the error is only logged and the lookups below continue on whatever
        // the buffer currently holds.
        try {
            // restore the unit's buffer to the contents of the underlying file
            compilationUnit.restore();
        }catch (JavaModelException e) {
            ErrorHandlingUtils.log(e);
        }
        List<JavaElementRefactoringData> elements = new ArrayList<JavaElementRefactoringData>();
        // These elements generate a top-level type with the same name as the element, so the type
        // handle is taken directly from the unit.
        if( modelElement instanceof Experiment || modelElement instanceof JavaClass || modelElement instanceof OptionsList ) {
            elements.add( new JavaElementRefactoringData( modelElement, compilationUnit.getType( modelElement.getName() ), newName ) );
        } else if( modelElement instanceof ActiveObjectClass ) {
            List<ContainerLink> links = DependenciesUtils.findContainerLinksToOwner( (ActiveObjectClass) modelElement );
            for (ContainerLink link: links) {
                JavaResource jr = link.getJavaResource(1);
                ICompilationUnit linkUnit = jr.getCompilationUnit();
                // One unbuilt link unit discards the whole result, not just that link, so the
                // caller falls back to a simple rename.
                if (linkUnit == null) {
                    System.err.println("Model is not built!!!");
                    return Collections.emptyList();
                }
                try {
                    linkUnit.restore();
                }catch (JavaModelException e) {
                    ErrorHandlingUtils.log(e);
                }
                // The link's field lives in the generated type named after the link's parent
                // element, inside the link's own compilation unit.
                IType containerType = linkUnit.getType(link.getParent().getName());
                // Link fields are renamed to the new class name with its first letter lowercased,
                // and the entry is marked exceptional so a failed refactoring of it is skipped
                // rather than rethrown.
                JavaElementRefactoringData jedb = new JavaElementRefactoringData(link, containerType.getField(link.getName()), newName){
                    @Override
                    public String getNewName() {
                        // Example: a new class name "Truck" gives the field name "truck". The
                        // result is cached after the first call.
                        if (actualNewName == null) {
                            actualNewName = new StringBuilder(refactoredName.substring(0, 1).toLowerCase()).append(refactoredName.substring(1)).toString();
                        }
                        return actualNewName;
                    }

                    @Override
                    public boolean isExceptional() {
                        return true;
                    }
                };
                elements.add( jedb );
            }
            // The class type itself follows its links. It uses the default naming, so the type
            // gets the new name unchanged.
            JavaElementRefactoringData jed = new JavaElementRefactoringData( modelElement, compilationUnit.getType( modelElement.getName() ), newName );
            elements.add( jed );
        } else if( modelElement instanceof Dimension || modelElement instanceof DimensionItem ) {
            // Both dimensions and their items are fields of the HyperArrays type, named exactly
            // like the element.
            IType hyperArraysType = compilationUnit.getType( "HyperArrays" );
            if (hyperArraysType != null){
                elements.add( new JavaElementRefactoringData( modelElement, hyperArraysType.getField( modelElement.getName() ), newName ) );
            } else {
                ErrorHandlingUtils.error("RenameCommand.getJavaElement(): for Dimension or DimensionItem, unit doesnot have type HyperArrays");
            }
        } else if( modelElement instanceof AbstractDatabaseTable ){
            try{
                // Database tables are fields of a DBDescriptor class in the model's Java package.
                // For a package "model1" the lookup name is "model1.DBDescriptor". When findType
                // finds nothing, no entry is added.
                String fqn = new StringBuilder(modelElement.getModel().getJavaPackageName()).append(".").append( "DBDescriptor" ).toString();
                IType dbType = modelElement.getModel().getJavaProjectForBuild().findType(fqn);
                if (dbType != null) {
                    elements.add( new JavaElementRefactoringData( modelElement, dbType.getField( modelElement.getName() ), newName ) );
                }
            }catch (JavaModelException e) {
                ErrorHandlingUtils.log(e);
            }
        }else if( modelElement instanceof AbstractDatabaseColumn ){
            try{
                // Columns are fields of a per-table class in the tables_al subpackage, named by
                // DatabaseUtils from the parent table, which this cast requires to be a table.
                String fqn = new StringBuilder( modelElement.getModel().getJavaPackageName() ).append(".").append( "tables_al" ).append(".").append( DatabaseUtils.getDBQClassName( (AbstractDatabaseTable) modelElement.getParent() )).toString();
                IType dbqType = modelElement.getModel().getJavaProjectForBuild().findType(fqn);
                if (dbqType != null) {
                    elements.add( new JavaElementRefactoringData( modelElement, dbqType.getField( modelElement.getName() ), newName ) );
                }
            }catch (JavaModelException e) {
                ErrorHandlingUtils.log(e);
            }
        } else if (modelElement instanceof StatisticsItem) {
            //get some EmbeddedObject
            EmbeddedObject eo = ((StatisticsItem) modelElement).getParent();

            // The statistics item is a no-argument method of a nested type whose name comes from
            // the codegen utility, declared inside the type of the class that owns the embedded
            // object.
            IType aoc = compilationUnit.getType( eo.getParent().getName() );
            String egoClassName = CommonCodegenUtils.getGeneratedReplicatedEOCustomClassName(eo);
            IType stats = aoc.getType(egoClassName);

            JavaElementRefactoringData jed = new JavaElementRefactoringData(modelElement, stats.getMethod(modelElement.getName(), new String[]{}), newName);
            elements.add( jed );
        }
        else {
            // Every remaining kind is a member of the generated type of its containing class.
            // Options may have no container and then use their parent, and any other element
            // without one is logged and also falls back to its parent.
            AbstractModelElement container = ModelUtilities.getContainer(modelElement);
            if (container == null && modelElement instanceof Option) {
                container = modelElement.getParent();
            }
            if(container == null) {
                ErrorHandlingUtils.log(new Exception("Internal error: \ufffdouldn't find ACE for " + modelElement + " : " + modelElement.getClass()));
                container = modelElement.getParent();
            }

            IType container_ = compilationUnit.getType(container.getName());
            if( modelElement instanceof DynamicEvent ) {
                // A dynamic event generates a nested type plus a create_ factory. Example: event
                // "Arrival" with one int argument gives the type Arrival and create_Arrival with
                // signatures "D" and "I".
                JavaElementRefactoringData jed1 = new JavaElementRefactoringData(modelElement, container_.getType( modelElement.getName() ), newName);
                JavaElementRefactoringData jed2 = new JavaElementRefactoringData(modelElement, container_.getMethod("create_" + modelElement.getName(), getDynamicEventSignatures((DynamicEvent) modelElement)), newName);
                elements.addAll( Arrays.asList(jed1, jed2) );
            } else if (modelElement instanceof Function) {
                // Functions and action charts are methods whose parameter signatures are rebuilt
                // from the element's declared argument types, so overloads are told apart by those
                // types.
                JavaElementRefactoringData jed = new JavaElementRefactoringData(modelElement, container_.getMethod(modelElement.getName(), getArgumentSignatures(((Function) modelElement).getArguments())), newName);
                elements.add( jed );
            } else if (modelElement instanceof ActionChart) {
                JavaElementRefactoringData jed = new JavaElementRefactoringData(modelElement, container_.getMethod(modelElement.getName(), getArgumentSignatures(((ActionChart) modelElement).getArguments())), newName);
                elements.add( jed );
            } else if (modelElement instanceof TableFunction) {
                // A table function is both a one-double method and a field of the same name, and
                // both are renamed.
                JavaElementRefactoringData jed1 = new JavaElementRefactoringData(modelElement, container_.getMethod(modelElement.getName(), doubleSignatures), newName);
                JavaElementRefactoringData jed2 = new JavaElementRefactoringData(modelElement, container_.getField(modelElement.getName()), newName);
                elements.addAll( Arrays.asList(jed1, jed2) );
            } else if (modelElement instanceof Parameter) {
                Parameter parameter = (Parameter) modelElement;
                // A method-typed parameter is a single method. Any other parameter is a field plus
                // a set_ method taking one value of the parameter's generated type.
                if (ModelUtilities.isMethod(parameter)) {
                    JavaElementRefactoringData jed = new JavaElementRefactoringData(modelElement, container_.getMethod(modelElement.getName(), getArgumentSignatures(((Parameter) modelElement).getArguments())), newName);
                    elements.add( jed );
                } else {
                    JavaElementRefactoringData jed1 = new JavaElementRefactoringData(modelElement, container_.getField(modelElement.getName()), newName);
                    JavaElementRefactoringData jed2 = new JavaElementRefactoringData(modelElement, container_.getMethod("set_" + modelElement.getName(),
                                new String[]{Signature.createTypeSignature(ModelUtilities.getGeneratedType(parameter), false)}), newName);
                    elements.addAll( Arrays.asList(jed1, jed2) );
                }
            }
            else if (modelElement instanceof Output) {
                Output output = (Output) modelElement;
                // An output has a field and two update_ overloads, one without arguments and one
                // taking a value of its generated type.
                JavaElementRefactoringData jed1 = new JavaElementRefactoringData(modelElement, container_.getField(modelElement.getName()), newName);
                JavaElementRefactoringData jed2 = new JavaElementRefactoringData(modelElement, container_.getMethod( "update_" + modelElement.getName(), new String[]{}), newName);
                JavaElementRefactoringData jed3 = new JavaElementRefactoringData(modelElement, container_.getMethod( "update_" + modelElement.getName(),
                                new String[]{Signature.createTypeSignature(ModelUtilities.getGeneratedType(output), false)}), newName);
                elements.addAll( Arrays.asList(jed1, jed2, jed3) );
            }
            else if ((modelElement instanceof EmbeddedObject) && (ModelUtilities.isReplicated((EmbeddedObject) modelElement))) {
                EmbeddedObject eo = (EmbeddedObject) modelElement;
                // A replicated embedded object owns a field, an int-indexed accessor of the same
                // name, remove_ taking the embedded class type, and a no-argument add_. Four
                // entries are added before anything else.
                JavaElementRefactoringData jed1 = new JavaElementRefactoringData(modelElement, container_.getField(modelElement.getName()), newName);
                JavaElementRefactoringData jed2 = new JavaElementRefactoringData(modelElement, container_.getMethod(modelElement.getName(),
                            new String[]{Signature.createTypeSignature("int", false)}), newName);
                JavaElementRefactoringData jed3 = new JavaElementRefactoringData(modelElement, container_.getMethod( "remove_" + modelElement.getName(),
                            new String[]{Signature.createTypeSignature( eo.getAocReference().getElementName(), false)}), newName);
                JavaElementRefactoringData jed4 = new JavaElementRefactoringData(modelElement, container_.getMethod( "add_" + modelElement.getName(),
                            new String[]{}), newName);
                elements.addAll( Arrays.asList(jed1, jed2, jed3, jed4) );
                // Without a resolved class reference the parameterized add_ overload cannot be
                // described, so the four entries already collected are returned.
                if (!eo.getAocReference().isResolved()) {
                    return elements;
                }
                List<Parameter> aocParams = ((ActiveObjectClass) eo.getAocReference().getElement()).getParameters();
                // The parameterized add_ takes one argument per parameter of the embedded class,
                // in declaration order, skipping those excluded from build and method-typed ones.
                List<String> signatures = new ArrayList<String>(aocParams.size());
                for (Parameter parameter : aocParams) {
                    if (!parameter.isExcludeFromBuild() && !ModelUtilities.isMethod(parameter)) {
                        signatures.add(Signature.createTypeSignature(ModelUtilities.getGeneratedType(parameter), false));
                    }
                }
                // With no such parameters the signature would equal the no-argument add_ already
                // listed, so no fifth entry is added.
                if (!signatures.isEmpty()) {
                    JavaElementRefactoringData jed5 = new JavaElementRefactoringData(modelElement, container_.getMethod("add_" + modelElement.getName(),
                                signatures.toArray(new String[signatures.size()])), newName);
                    elements.add( jed5 );
                }
            }
            else {
                // Any other element is a plain field named like the element.
                JavaElementRefactoringData jed = new JavaElementRefactoringData(modelElement, container_.getField(modelElement.getName()), newName);
                elements.add( jed );
            }
        }
        return elements;
    }

    /**
     * Each type name becomes an unresolved JDT signature, for example "int" becomes "I" and
     * "String" becomes "QString;". This is the form IType.getMethod matches against source
     * declarations.
     */
    private static String[] getArgumentSignatures(List<MethodArgument> arguments) {
        String[] signatures = new String[arguments.size()];
        for (int i = 0; i < signatures.length; i++) {
            signatures[i] = Signature.createTypeSignature(arguments.get(i).getType(), false);
        }
        return signatures;
    }

    private static String[] getDynamicEventSignatures(DynamicEvent dynamicEvent) {
        List<MethodArgument> arguments = dynamicEvent.getArguments();
        // One extra slot is reserved because create_ factories take a leading double before the
        // event's own arguments. With arguments [int], the result is ["D", "I"].
        String[] signatures = new String[arguments.size() + 1];
        signatures[0] = "D";
        for (int i = 0; i < arguments.size(); i++) {
            signatures[i + 1] = Signature.createTypeSignature(arguments.get(i).getType(), false);
        }
        return signatures;
    }

    public static String formatCommandName(AbstractModelElement modelElement) {
        // Display name such as the rename message text followed by a space and the element's type
        // name.
        return new StringBuilder(IndicatorsMessages.indicatorMessage86).append(" ").append(modelElement.getObjectTypeName()).toString();
    }

    public static List<SimplePropertyChangeOperation> createRenameOperations(AbstractModelElement modelElement, String newName, Shell shell) throws Exception {
        // Elements with SIMPLE_RENAME ability skip the Java processability check, because no Java
        // refactoring will run for them.
        boolean naive = RenameAbility.get(modelElement).equals(RenameAbility.SIMPLE_RENAME);

        if (!naive) {
            // The check runs synchronously with no progress monitor. It stays unfinished for
            // DISABLED elements or when any mapped Java element is not processable, and then the
            // rename is aborted.
            ProcessableCheckRunnable prun = new ProcessableCheckRunnable(shell, modelElement);
            prun.run(null);
            if (!prun.isFinished()) {
                throw new Exception("Element is not renameable");
            }
        }

        RenameOperationsCreator operationCreator = new RenameOperationsCreator();
        List<SimplePropertyChangeOperation> operations = operationCreator.createOperations(modelElement, newName, shell);

        // Only refactored dimensions and dimension items get the extra pass below, which rewrites
        // dimension references textually in variable expressions of every class of the model.
        if ((naive) || !(modelElement instanceof Dimension || modelElement instanceof DimensionItem)) {
            return operations;
        }
        // rename the dimension in all expressions of the model
        String oldName = modelElement.getName();
        List<SimplePropertyChangeOperation> additionalOperations = new ArrayList<SimplePropertyChangeOperation>();

        for(ActiveObjectClass aoc : modelElement.getModel().getActiveObjectClasses()){
            for (Variable var : aoc.getVariables()){
                if( var instanceof AbstractFormulaVariable ){
                    AbstractFormulaVariable v = (AbstractFormulaVariable)var;
                    for( CustomExpression ce : v.getCustomExpressions() ) {
                        // Property names passed here must match those already used by operations,
                        // so that a refactored expression is edited again instead of being
                        // overwritten from the stale model value.
                        addRenamedExpression( ce, "Item Expression", ce.getExpression(), oldName, newName, operations, additionalOperations );
                    }
                    addRenamedExpression( v, "Formula", v.getFormula(), oldName, newName, operations, additionalOperations );
                    addRenamedExpression(v, "Value", v.getValue(), oldName, newName, operations, additionalOperations);
                }else if( var instanceof StockVariable ){
                    StockVariable sv = (StockVariable)var;
                    for( CustomExpression ce : sv.getCustomExpressions() ) {
                        addRenamedExpression( ce, "Item Expression", ce.getExpression(), oldName, newName, operations, additionalOperations );
                    }
                    addRenamedExpression( sv, "Initial Value", sv.getInitialValue(), oldName, newName, operations, additionalOperations );
                    addRenamedExpression( sv, "Expression", sv.getExpression(), oldName, newName, operations, additionalOperations );
                }
            }
        }

        // Operations for properties nobody had touched yet come after those produced by the
        // refactoring.
        operations.addAll(additionalOperations);
        return operations;
    }

    private static void addRenamedExpression(
            AbstractModelElement modelElement,
            String fieldName,
            String currentValue,
            String oldName,
            String newName,
            List<SimplePropertyChangeOperation> operations,
            List<SimplePropertyChangeOperation> additionalOperations){
        // If an operation already targets the same element (identity comparison) and property, the
        // dimension rename is applied to that operation's new code. The operation is then replaced
        // in place by op.append, so the change stacks on the refactoring result.
        boolean isProcessed = false;
        for(int i = 0;i < operations.size();i++ ){
            SimplePropertyChangeOperation op = operations.get(i);
            if( op.getElement() == modelElement && op.getPropertyName().equals(fieldName) ){
                String modifiedExpression = ExpressionsRefactorer.renameDimension(op.getNewCode(), oldName, newName);
                // A matching operation whose code the rename leaves unchanged does not end the
                // search, so the model's current value is still examined afterwards.
                if( !modifiedExpression.equals(op.getNewCode()) ){
                    operations.set(i, op.append(modifiedExpression));
                    isProcessed = true;
                    break;
                }
            }
        }
        if( !isProcessed ){
            // Without a pending operation, the rename is applied to the model's current value, and
            // an operation is added only when the text actually changes.
            String modifiedExpression = ExpressionsRefactorer.renameDimension(currentValue, oldName, newName);
            if( !modifiedExpression.equals(currentValue) ){
                additionalOperations.add(new SimplePropertyChangeOperation(modelElement, fieldName, modifiedExpression ));
            }
        }
    }

    /**
     * replace old name with a new one in Parameter Values, CollectionVariable initializers and code fields
     * of the elements in the container of {@code modelElement}
     */
    public static void createCommandsForNaiveRename(AbstractModelElement modelElement, Object newValue, Consumer<ICommand> commands) {
        String oldName = modelElement.getName();
        // A null or empty new value, or an empty old name, gives nothing to replace, so no
        // commands are produced. The new value is then treated as a String.
        if(newValue == null || newValue.equals("") || "".equals(oldName))
            return;
        // Elements without a container produce no commands.
        AbstractContainerElement container = ModelUtilities.getContainer(modelElement);
        if (container != null) {
            renameInContainer(oldName, (String) newValue, commands, (IContainer) container);
        }
    }

    private static void renameInContainer(String oldName, String newValue, Consumer<ICommand> commands, IContainer container) {
        // Depth-first: a nested container's children are handled before the nested container
        // itself, and each produced command is handed straight to the consumer.
        for(AbstractModelElement el : container.getChildren()){
            if (el instanceof IContainer){
                renameInContainer(oldName, newValue, commands, (IContainer) el);
            }
            renameInElement(oldName, newValue, commands, el);
        }
    }

    private static void renameInElement(String oldName, String newValue, Consumer<ICommand> commands, AbstractModelElement el) {
        // Only embedded objects have parameter values and only collection variables have
        // initializers, but every element also has its code-typed properties checked.
        if(el instanceof EmbeddedObject){
            renameInParamValues(oldName, newValue, commands, (EmbeddedObject) el);
        }else if( el instanceof CollectionVariable){
            renameInInitializer(oldName, newValue, commands, (CollectionVariable) el);
        }
        renameInCodeFields(oldName, newValue, commands, el);
    }

    private static void renameInParamValues(String oldName, String newValue, Consumer<ICommand> commands, EmbeddedObject el) {
        // The size is read once, so the parameter value list must not change length while commands
        // are being created.
        final int size = el.getParamValues().size();
        for (int i = 0; i < size; i++) {
            ParamValue paramValue = el.getParamValues().get(i);
            // Only non-empty string code values are rewritten. Other value kinds are passed over,
            // and the index still advances so "Parameter Value i" keeps matching the list
            // position.
            if(!(paramValue.getValue() instanceof IStringCodeValue) || ModelUtilities.isEmpty(paramValue.getValue())) {
                continue;
            }
            String code = paramValue.getValue().getCode();
            code = StringUtilities.replaceSimpleNames(code, oldName, newValue);
            // The replacement keeps the original value's kind by copying it with the new code
            // rather than building a plain CodeValue.
            CommandUtils.createCommandWithCheck(commands, el, "Parameter Value " + i, ((IStringCodeValue) paramValue.getValue()).copy(code) );
        }
    }

    private static void renameInInitializer(String oldName, String newValue, Consumer<ICommand> commands, CollectionVariable cv) {

        ICodeValue codeValue = cv.getInitializerCode();
        // The initializer is rewritten only when it is a CodeValue (or subclass); other code value
        // kinds are left alone.
        if (codeValue instanceof CodeValue) {
            String code = codeValue.getCode();
            code = StringUtilities.replaceSimpleNames(code, oldName, newValue );
            CommandUtils.createCommandWithCheck(
                    commands,
                    cv,
                    "Colleciton Initializer Code",
                    new CodeValue(code)
            );
        }
    }

    private static void renameInCodeFields(String oldName, String newValue, Consumer<ICommand> commands, AbstractModelElement el) {
        // Code-field properties are found through the element's property metadata, not by fixed
        // names.
        List<PropertyEntry<AbstractModelElement>> pentries = AnnotationAnalyser.getPropertyEntries(el);
        Object value;

        for (PropertyEntry pe : pentries) {
            if (pe.isCodeField()) {
                value = el.getPropertyValue(pe.getPropertyName());
                // Only a value equal to the whole old name is replaced. A code field that merely
                // contains the name inside a longer expression is left untouched.
                if(value instanceof String && ((String) value).equals(oldName)) {
                    CommandUtils.createCommandWithCheck(commands, el, pe.getPropertyName(), newValue);
                }
            }
        }
    }

    @Override
    public Set<Model> getModels() {
        // Affected models are whatever the delegate reports.
        return delegate.getModels();
    }

    /**
     * java element to be renamed together with a model element
     */
    public static class JavaElementRefactoringData {
        /**
         * Model element whose current name is located and replaced inside the Java element's name.
         */
        protected AbstractModelElement ame;
        protected final IJavaElement javaElement;
        /**
         * New model name as requested. It is null when the data is built only for the
         * processability check.
         */
        protected final String refactoredName;
        /**
         * Cached result of getNewName, computed on first use.
         */
        protected String actualNewName;

        private JavaElementRefactoringData(AbstractModelElement ame, IJavaElement javaElement, String refactoredName) {
            this.ame = ame;
            this.javaElement = javaElement;
            this.refactoredName = refactoredName;
        }

        public IJavaElement getJavaElement() {
            return javaElement;
        }

        public String getNewName() {
            // When the Java name already equals the requested name it is kept. Otherwise the first
            // literal occurrence of the old model name is replaced, for example "set_speed" with
            // old name "speed" and new name "velocity" becomes "set_velocity", and
            // "create_Arrival" becomes "create_Arrive".
            if (actualNewName == null) {
                actualNewName = refactoredName;
                if (!javaElement.getElementName().equals(refactoredName)) {
                    actualNewName = javaElement.getElementName().replaceFirst(Pattern.quote(ame.getName()), refactoredName);
                }
            }
            return actualNewName;
        }

        /**
         * Exceptional entries are those whose failed refactoring may be skipped; only the
         * container-link entries override this to true.
         */
        public boolean isExceptional() {
            return false;
        }
    }

    /**
     * class used for wrapping javaResource and returning another behavior from getSourceFileName() method
     */
    private static class RenameResourceFactory {
        /**
         * Resource found from the pre-rename path; it is handed back by getWrappedResource so
         * model changes and disposal reach the real resource.
         */
        private final JavaResource resource;
        /**
         * Last path segment of the file after the rename, used as the wrapper's source file name.
         */
        private final String sourceFileName;

        private RenameResourceFactory(JavaResource javaResource, String sourceFileName) {
            this.resource = javaResource;
            this.sourceFileName = sourceFileName;
        }

        private RenameResourceWrapper createWrapper() {
            return new RenameResourceWrapper(resource, sourceFileName);
        }

        /**
         * Stands for the same primary element and generation mode as the wrapped resource, but
         * reports the renamed file as its source.
         */
        private class RenameResourceWrapper extends JavaResource {

            private RenameResourceWrapper(JavaResource wrappedResource, String sourceFileName) {
                // The sourceFileName argument is not stored here. The name is read from the
                // enclosing factory instead, which createWrapper fills with the same value.
                super(wrappedResource.getPrimaryElement(), wrappedResource.getGeneratonMode());
            }

            @Override
            protected String getSourceFileName() {
                // Example: after a type rename, this reports the new file name such as
                // "Truck.java" instead of the name the wrapped resource was generated under.
                return RenameResourceFactory.this.sourceFileName;
            }

            protected void createFile(IFile file) {
                // Creates an empty file at the workspace file's local location only when none
                // exists; an IOException is logged and not propagated.
                File actualFile = new File(file.getLocation().toOSString());
                if (!actualFile.exists()) {
                    try {
                        actualFile.createNewFile();
                    } catch (IOException e) {
                        ErrorHandlingUtils.log(e);
                    }
                }
            }

            public JavaResource getWrappedResource() {
                return RenameResourceFactory.this.resource;
            }
        }
    }

    /**
     * Shared state between the thread that performs the refactorings and the resource-change
     * callback. It is guarded by this object's monitor for the wait/notify handshake, and one
     * instance serves a single createOperations call.
     */
    private static class RenameOperationsCreator implements IResourceChangeListener, IResourceDeltaVisitor {

        /**
         * Stays null until the first POST_CHANGE event arrives, then collects every build resource
         * touched by the refactorings.
         */
        private List<JavaResource> changedResources = null;
        /**
         * Set when visiting a delta fails; createOperations rethrows it once the listener has been
         * removed.
         */
        private CoreException workspaceException = null;
        /**
         * Set after a delta has been processed, so the waiting thread can tell a real notification
         * from a timeout.
         */
        private boolean resourceChangeDone = false;

        public List<SimplePropertyChangeOperation> createOperations(AbstractModelElement modelElement, String newName, Shell shell) throws Exception {
            // Renaming to the current name is rejected with an exception instead of producing
            // empty operations.
            if (modelElement.getName().equals(newName)) {
                throw new Exception("RenameCommand.rename(): nothing to do: element is already renamed");
            }

            RenameAbility ability = RenameAbility.get(modelElement);
            if (ability.equals(RenameAbility.SIMPLE_RENAME)) {
                return createSimpleRenameOperations(modelElement, newName);
            }
            if (!ability.equals(RenameAbility.REFACTORING)) {
                throw new Exception("Incorrect RenameAbility: " + ability + " for element " + modelElement.getName() + ": " + modelElement.getObjectTypeName());
            }
            // Local variables of action charts have no generated Java member to refactor. Instead,
            // every expression in the variable's action sequence is rewritten, and an operation is
            // added per changed property.
            if (modelElement instanceof LocalVariable) {
                final String oldVariableName = modelElement.getName();
                final List<SimplePropertyChangeOperation> changes = new ArrayList<SimplePropertyChangeOperation>();
                // rename variable
                changes.add(new SimplePropertyChangeOperation(modelElement, "Name", newName));
                // rename usages in expressions
                ActionChartCodeVisitor.processActionSequence( ( LocalVariable ) modelElement, new ActionChartCodeVisitor() {
                    @Override
                    public void visit(AbstractActionElement event, String propertyName, String oldValue) {
                        String newValue = ExpressionsRefactorer.refactorLocalVariable( oldValue, oldVariableName, newName );
                        // This compares references, so an operation is added whenever a different
                        // String object comes back, even if its content is equal.
                        if( newValue != oldValue ) {
                            changes.add( new SimplePropertyChangeOperation(event, propertyName, newValue) );
                        }
                    }
                } );
                return changes;
            }

            Model model = modelElement.getModel();
            // The generated build sources must exist before Java members can be located and
            // refactored.
            BuiltUtilities.ensureModelIsGeneratedForBuild(model);
            List<JavaElementRefactoringData> elementRefactoringData = getJavaElements(modelElement, newName);
            // Only the first entry's existence is checked. For an active object class with links,
            // that entry is the first link field, not the class type. When nothing is found, the
            // error is reported and a simple rename is used instead.
            if (elementRefactoringData.size() == 0 || !(elementRefactoringData.get(0).getJavaElement().exists()) ) {
                ErrorHandlingUtils.error("RenameCommand.rename(): missing java element for " + modelElement.getName() + ": " + modelElement.getObjectTypeName());
                return createSimpleRenameOperations(modelElement, newName);
            }

            List<RenameRefactoring> refactorings = new ArrayList<RenameRefactoring>();
            // Each Java member gets its own rename refactoring that updates references but neither
            // getters, setters nor textual matches. A missing or inapplicable refactoring is
            // raised as a fatal CoreException so that isExceptionalAt can decide whether to abort.
            for (int i = 0; i < elementRefactoringData.size(); i++) {
                JavaElementRefactoringData jed = elementRefactoringData.get(i);
                try {
                    RenameRefactoring renameRefactoring = createRenameRefactoring(jed.getJavaElement(), jed.getNewName(), true, false, false, false);
                    if( renameRefactoring == null || !renameRefactoring.isApplicable() )
                        throw new CoreException(RefactoringStatus.createFatalErrorStatus("Rename is not available").getEntryMatchingSeverity(RefactoringStatus.FATAL).toStatus());
                    refactorings.add(renameRefactoring);
                } catch (Exception e) {
                    // Example: for [link1, link2, classType], a failure on a link is skipped,
                    // while a failure on classType is rethrown. For [field, set_method], a failure
                    // at index 0 is rethrown and a failure at index 1 is skipped.
                    if (isExceptionalAt(elementRefactoringData, i)) {
                        throw e;
                    }
                }
            }

            // Snapshot of generated expression code taken before any refactoring runs; it is
            // compared later with the code regenerated into the changed resources.
            Map<ExpressionCode, ExpressionCode> collectedAocExpressions = new HashMap<ExpressionCode, ExpressionCode>();
            Map<Pair<OptimizationExperiment, String>, String> collectedExperimentExpressions = new HashMap<Pair<OptimizationExperiment, String>, String>();
            List<Model> dependentModels = DependenciesUtils.getDependentModels(model, true);
            for (Model dModel : dependentModels) {
                for (ActiveObjectClass ao : dModel.getActiveObjectClasses()) {
                    collectAocExpressions(ao, collectedAocExpressions);
                }
                for (OptimizationExperiment exp : dModel.getOptimizationExperiments()) {
                    collectExperimentExpressions(exp, collectedExperimentExpressions);
                }
            }

            final IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
            IWorkspace workspace = ResourcesPlugin.getWorkspace();

            // The listener is registered before the first refactoring so that no change event is
            // missed, and it is removed in finally even if a refactoring throws.
            workspace.addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
            try {
                for (RenameRefactoring refactoring : refactorings) {
                    // Refactorings are performed one at a time, each completing before the next
                    // starts.
                    new RefactoringExecutionHelper(refactoring, 3, 2, shell, progressService).perform(false, false);
                }
                // The flag is checked before and again inside the lock, so the wait happens only
                // if no event has been processed yet. The wait lasts at most one second, and a
                // notify from resourceChanged ends it early.
                if (!resourceChangeDone) {
                    synchronized (this) {
                        if (!resourceChangeDone) {
                            wait(1000);
                        }
                    }
                }
            } finally {
                workspace.removeResourceChangeListener(this);
            }

            // A failure in the listener is reported only after the listener is gone, so no further
            // events can change the state being read.
            if (workspaceException != null) {
                throw workspaceException;
            }

            List<SimplePropertyChangeOperation> operations = new ArrayList<SimplePropertyChangeOperation>();
            Map<ExpressionCode, ExpressionCode> currentModelAocExpressions = new HashMap<ExpressionCode, ExpressionCode>();
            Map<Pair<OptimizationExperiment, String>, String> currentModelExpExpressions = new HashMap<Pair<OptimizationExperiment, String>, String>();

            for (JavaResource javaResource : changedResources) {
                // Model changes are read from the pre-rename resource when the entry is a wrapper
                // for a renamed file, and from the entry itself otherwise.
                JavaResource realResource = (javaResource instanceof RenameResourceFactory.RenameResourceWrapper) ? ((RenameResourceFactory.RenameResourceWrapper) javaResource).getWrappedResource() : javaResource;
                realResource.getModelChanges(operations);

                // After-rename expressions are re-collected from the primary element, which reads
                // the element's own build resource. Only active object classes and optimization
                // experiments take part.
                AbstractModelElement obj = javaResource.getPrimaryElement();
                if (obj instanceof ActiveObjectClass) {
                    ActiveObjectClass aoc = (ActiveObjectClass) obj;
                    collectAocExpressions(aoc, currentModelAocExpressions);
                } else if (obj instanceof OptimizationExperiment) {
                    OptimizationExperiment experiment = (OptimizationExperiment) obj;
                    collectExperimentExpressions(experiment, currentModelExpExpressions);
                }

                // Both the wrapped resource and the wrapper are disposed, because each is a
                // separate JavaResource.
                if (javaResource instanceof RenameResourceFactory.RenameResourceWrapper) {
                    ((RenameResourceFactory.RenameResourceWrapper) javaResource).getWrappedResource().dispose();
                }
                javaResource.dispose();
            }
            // Lookup uses ExpressionCode's own equals and hashCode, which is why each map stores
            // the key as its own value: the old instance can be fetched with the new one.
            // Unchanged code is skipped, and an operation is added only when the refactored text
            // differs from the model's current value.
            for (ExpressionCode newAocExpCode : currentModelAocExpressions.values()) {
                ExpressionCode oldAocExpCode = collectedAocExpressions.get(newAocExpCode);
                //if there is no such expression in old java model - something went wrong
                if (oldAocExpCode == null) {
                    System.err.println("OperationsCreator.getRenameOperations(): could not find old expression!!!");
                    continue;
                }

                if (newAocExpCode.codeFieldsEqual(oldAocExpCode)) {
                    continue;
                }

                String fieldName = oldAocExpCode.getPropertyName(); // name is the same for both operations
                String oldExpression = (String) oldAocExpCode.getOwner().getPropertyValue(fieldName);
                String refactoredExpression = ExpressionsRefactorer.refactorExpression(oldAocExpCode, newAocExpCode);
                if (!oldExpression.equals(refactoredExpression)) {
                    operations.add(new SimplePropertyChangeOperation(oldAocExpCode.getOwner(), fieldName, refactoredExpression));
                }
            }
            for (Map.Entry<Pair<OptimizationExperiment, String>, String> entry: currentModelExpExpressions.entrySet()) {
                // Experiment expressions are keyed by experiment and formatted property name, so a
                // stop condition or requirement present only after the rename is reported and
                // ignored.
                String oldExpExp = collectedExperimentExpressions.get(entry.getKey());
                //if there is no such expression in old java model - something went wrong
                if (oldExpExp == null) {
                    System.err.println("OperationsCreator.getRenameOperations(): could not find old expression!!!");
                    continue;
                }
                String currExpExp = entry.getValue();
                if (currExpExp.equals(oldExpExp)) {
                    continue;
                }
                OptimizationExperiment owner = entry.getKey().getFirst();
                String property = entry.getKey().getSecond();
                String existingExpression = (String) owner.getPropertyValue(property);
                if (existingExpression == null) {
                    System.err.println("OperationsCreator.getRenameOperations(): original expression is null for " + owner + ", " + property);
                    continue;
                }
                // The model's own expression text, not the generated one, is rewritten using the
                // difference between the old and new generated text, and the result is kept only
                // if it changed.
                String refactoredExpression = ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(existingExpression, oldExpExp, currExpExp);
                if (!existingExpression.equals(refactoredExpression)) {
                    operations.add(new SimplePropertyChangeOperation(owner, property, refactoredExpression));
                }

            }
            // The name change is added last, after every expression operation.
            operations.add(new SimplePropertyChangeOperation(modelElement, "Name", newName));
            return operations;
        }

        /**
         * Exact class matching through getClass, so subclasses of these three are not excluded.
         * Excluded kinds get only the name change.
         */
        private static final Set<Class<? extends AbstractModelElement>> simpleRenameExcludedClasses = Collections.unmodifiableSet(new HashSet<Class<? extends AbstractModelElement>>(Arrays.asList(Function.class, ActionChart.class, StatisticsItem.class)));

        private static List<SimplePropertyChangeOperation> createSimpleRenameOperations(AbstractModelElement modelElement, String newName) {
            // Parameter values are updated only for elements directly contained in an active
            // object class; every other element gets just the name change.
            AbstractContainerElement container = ModelUtilities.getContainer(modelElement);
            if (container instanceof ActiveObjectClass && !simpleRenameExcludedClasses.contains(modelElement.getClass())) {
                String oldName = modelElement.getName();

                List<SimplePropertyChangeOperation> operations = new ArrayList<SimplePropertyChangeOperation>();
                operations.add(new SimplePropertyChangeOperation(modelElement, "Name", newName));
                Iterable<ActiveObjectClass> aocs = container.getModel().getActiveObjectClasses();
                for (ActiveObjectClass aoc : aocs) {
                    // Embedded objects are scanned in the container itself and in classes of the
                    // same model whose extends reference points to it.
                    boolean processAoc = aoc == container || (aoc.getExtendsReference() != null && aoc.getExtendsReference().referencesTo(container));
                    if (processAoc) {
                        for (EmbeddedObject eo : aoc.getEmbeddedObjects()) {
                            for (int i = 0, size = eo.getParamValues().size(); i < size; i++) {
                                String key = "Parameter Value " + i;
                                Object value = eo.getPropertyValue(key);
                                // Only a parameter value whose code equals the old name exactly is
                                // replaced, keeping the value's kind through setCodeValue.
                                if (oldName.equals(ModelUtilities.getCodeValue(value))) {
                                    operations.add(new SimplePropertyChangeOperation(eo, key, ModelUtilities.setCodeValue(value, newName)));
                                }
                            }
                        }
                    }
                }
                System.out.println("RenameCommand.OperationsCreator.getSimpleRenameOperations(): " + operations);
                return operations;
            } else {
                return Collections.singletonList(new SimplePropertyChangeOperation(modelElement, "Name", newName));
            }
        }

        private static boolean isExceptionalAt(List<JavaElementRefactoringData> elementRefactoringData, int currentIndex) {
            // Returns true (rethrow) for a non-exceptional entry at index 0, or for any
            // non-exceptional entry when the list holds at least one exceptional entry.
            // Exceptional entries always return false, so their failures are skipped.
            boolean ee = containsExceptional(elementRefactoringData);
            boolean curEx = elementRefactoringData.get(currentIndex).isExceptional();
            if ((currentIndex == 0 && !curEx) || (ee && !curEx)) {
                return true;
            }
            return false;
        }

        private static boolean containsExceptional(List<JavaElementRefactoringData> elementRefactoringData) {
            for (JavaElementRefactoringData data : elementRefactoringData) {
                if (data.isExceptional()) {
                    return true;
                }
            }
            return false;
        }

        private static RenameRefactoring createRenameRefactoring(IJavaElement javaElement, String newName, boolean updateReferences, boolean renameGetter, boolean renameSetter, boolean updateStrings) throws CoreException {
            // A null processor means the element type is not handled, and the caller then treats
            // the missing refactoring as a failure.
            JavaRenameProcessor processor = createRenameProcessor(javaElement, updateReferences, renameGetter, renameSetter);
            if (processor == null)
                return null;
            RenameRefactoring refactoring = new RenameRefactoring(processor);
            if (refactoring.getProcessor() == null)
                return refactoring;
            ((INameUpdating) refactoring.getAdapter(INameUpdating.class)).setNewElementName(newName);
            IReferenceUpdating refUpdating = (IReferenceUpdating) refactoring.getAdapter(IReferenceUpdating.class);
            if (refUpdating != null)
                refUpdating.setUpdateReferences(updateReferences);
            ITextUpdating textUpdating = (ITextUpdating) refactoring.getAdapter(ITextUpdating.class);
            if (textUpdating != null)
                textUpdating.setUpdateTextualMatches(updateStrings);
            return refactoring;
        }

        private static JavaRenameProcessor createRenameProcessor(IJavaElement javaElement, boolean updateReferences, boolean renameGetter, boolean renameSetter) throws CoreException {
            JavaRenameProcessor processor = null;
            // A processor is chosen by Java element type, and any type not listed leaves it null.
            switch (javaElement.getElementType()) {
                case IJavaElement.PACKAGE_FRAGMENT_ROOT: {
                    processor = new RenameSourceFolderProcessor((IPackageFragmentRoot) javaElement);
                }
                break;
                case IJavaElement.JAVA_PROJECT: {
                    processor = new RenameJavaProjectProcessor((IJavaProject) javaElement);
                }
                break;
                case IJavaElement.PACKAGE_FRAGMENT: {
                    processor = new RenamePackageProcessor((IPackageFragment) javaElement);
                }
                break;
                case IJavaElement.COMPILATION_UNIT: {
                    processor = new RenameCompilationUnitProcessor((ICompilationUnit) javaElement);
                }
                break;
                case IJavaElement.TYPE: {
                    processor = new RenameTypeProcessor((IType) javaElement);
                }
                break;
                case IJavaElement.METHOD: {
                    IMethod method = (IMethod) javaElement;
                    // Renaming a constructor renames its declaring type. Virtual and non-virtual
                    // methods use different processors, as decided by MethodChecks.isVirtual.
                    if (method.isConstructor()) {
                        processor = new RenameTypeProcessor(method.getDeclaringType());
                    } else if (MethodChecks.isVirtual(method)) {
                        processor = new RenameVirtualMethodProcessor(method);
                    } else {
                        processor = new RenameNonVirtualMethodProcessor(method);
                    }
                }
                break;
                case IJavaElement.FIELD: {
                    IField field = (IField) javaElement;
                    // Enum constants use their own processor; other fields take the getter and
                    // setter flags, which the caller always passes as false.
                    if (JdtFlags.isEnum(field)) {
                        processor = new RenameEnumConstProcessor(field);
                    } else {
                        RenameFieldProcessor fieldProcessor = new RenameFieldProcessor(field);
                        processor = fieldProcessor;
                        fieldProcessor.setRenameGetter(renameGetter);
                        fieldProcessor.setRenameSetter(renameSetter);
                    }
                }
                break;
                case IJavaElement.TYPE_PARAMETER: {
                    RenameTypeParameterProcessor tpProcessor= new RenameTypeParameterProcessor((ITypeParameter) javaElement);
                    processor= tpProcessor;
                    tpProcessor.setUpdateReferences(updateReferences);
                }
                break;
                case IJavaElement.LOCAL_VARIABLE: {
                    RenameLocalVariableProcessor lvProcessor = new RenameLocalVariableProcessor((ILocalVariable) javaElement);
                    processor = lvProcessor;
                    lvProcessor.setUpdateReferences(updateReferences);
                }
                break;
            }
            return processor;
        }

        private static void collectExperimentExpressions(OptimizationExperiment experiment, Map<Pair<OptimizationExperiment, String>, String> collectedExpressions) {
            // Reads, from the experiment's build resource, the generated text of each additional
            // stop condition and each requirement. Null values are skipped, and a repeated
            // property name overwrites the earlier entry.
            JavaResource jr = experiment.getJavaResource(1);
            List<ConditionBase> stopConditions = experiment.getModelTimeProperties().getAdditionalStopConditions();
            for (ConditionBase cond : stopConditions) {
                String propertyName = experiment.formatPropertyNameForStopCondition(cond);
                String exp = (String) jr.getPropertyValue(experiment, propertyName);
                if (exp != null) {
                    collectedExpressions.put(new Pair<OptimizationExperiment, String>(experiment, propertyName), exp);
                }
            }
            List<Requirement> requirements = experiment.getRequirements();
            for (Requirement r : requirements) {
                String propertyName = experiment.formatPropertyNameForRequirement(r);
                String exp = (String) jr.getPropertyValue(experiment, propertyName);
                if (exp != null) {
                    collectedExpressions.put(new Pair<OptimizationExperiment, String>(experiment, propertyName), exp);
                }
            }
        }

        private static void collectAocExpressions(ActiveObjectClass aoc, Map<ExpressionCode, ExpressionCode> collectedExpressions) {
            // Property names used here ("Item Expression", "Value", "Formula", "Initial Value",
            // "Expression") follow how each variable kind stores its code. Arrays contribute one
            // entry per custom expression, and null loads are skipped.
            JavaResource jr = aoc.getJavaResource(1);
            for (AbstractFormulaVariable afv : new JointCollection<AbstractFormulaVariable>(aoc.getAuxVariables(), aoc.getFlows())) {
                // External variables are skipped, so their expressions are neither snapshotted nor
                // rewritten.
                if (afv.isExternal())
                    continue;
                if (afv.isArray()) {
                    List<CustomExpression> cExps = afv.getCustomExpressions();
                    for (CustomExpression cExp : cExps) {
                        ExpressionCode expCode = ExpressionCode.load(jr, cExp, "Item Expression");
                        if (expCode != null) {
                            collectedExpressions.put(expCode, expCode);
                        }
                    }
                } else if (afv.isConstant()) {
                    ExpressionCode expCode = ExpressionCode.load(jr, afv, "Value");
                    if (expCode != null) {
                        collectedExpressions.put(expCode, expCode);
                    }
                } else {
                    ExpressionCode expCode = ExpressionCode.load(jr, afv, "Formula");
                    if (expCode != null) {
                        collectedExpressions.put(expCode, expCode);
                    }
                }
            }
            for (StockVariable sv : aoc.getStockVariables()) {
                // Stocks always contribute their initial value, plus either per-item expressions
                // for arrays or a single expression otherwise.
                ExpressionCode initExpCode = ExpressionCode.load(jr, sv, "Initial Value");
                if (initExpCode != null) {
                    collectedExpressions.put(initExpCode, initExpCode);
                }
                if (sv.isArray()) {
                    List<CustomExpression> cExps = sv.getCustomExpressions();
                    for (CustomExpression cExp : cExps) {
                        ExpressionCode expCode = ExpressionCode.load(jr, cExp, "Item Expression");
                        if (expCode != null) {
                            collectedExpressions.put(expCode, expCode);
                        }
                    }
                } else {
                    ExpressionCode expCode = ExpressionCode.load(jr, sv, "Expression");
                    if (expCode != null) {
                        collectedExpressions.put(expCode, expCode);
                    }
                }
            }
        }

        /**
         * Every POST_CHANGE event after the listener is registered is processed. The list is
         * created by the first event, and later events add to it, so it reflects all workspace
         * changes the refactorings produced.
         */
        public void resourceChanged(IResourceChangeEvent event) {
            // The list is created once, by the first event that arrives.
            synchronized (this) {
                if (changedResources == null) {
                    changedResources = new ArrayList<JavaResource>();
                }
            }
            try {
                // The delta is visited outside the lock. A CoreException is logged and kept for
                // createOperations, and the completion flag is set either way.
                event.getDelta().accept(this);
            } catch (CoreException e) {
                ErrorHandlingUtils.log(e);
                workspaceException = e;
            }
            synchronized (this) {
                // Setting the flag and notifying under the lock wakes the thread waiting in
                // createOperations, and lets it skip the wait if the event arrived first.
                resourceChangeDone = true;
                notify();
            }
        }

        public boolean visit(IResourceDelta delta) {
            // Returning !isFile makes the visitor descend into folders and projects while stopping
            // at files.
            IResource resource = delta.getResource();
            boolean isFile = resource instanceof IFile;
            // A file renamed by a refactoring appears as an added file. Its build resource is
            // found through the moved-from path, and a wrapper reports the new file name.
            if (delta.getKind() == IResourceDelta.ADDED && isFile) {
                JavaResource javaResource = MiremexWorkspace.getWorkspace().findJavaResource(delta.getMovedFromPath());
                if (javaResource != null) {
                    // A wrapper already registered for the same original resource means this move
                    // was recorded by an earlier event, so it is not added twice.
                    for (JavaResource jr : changedResources) {
                        if ((jr instanceof RenameResourceFactory.RenameResourceWrapper)
                                && (((RenameResourceFactory.RenameResourceWrapper) jr).getWrappedResource().equals(javaResource))) {
                            return !isFile;
                        }
                    }
                } else {
                    System.err.println("OperationsCreator.visit(): javaResource==null for delta.getMovedFromPath()=" + delta.getMovedFromPath());
                    return !isFile;
                }
                // Only generation mode 1 resources are collected; others are reported and ignored.
                if (javaResource.getGeneratonMode() != 1) {
                    System.err.println("OperationsCreator.visit(): javaResource with not MODE_BUILD mode");
                    return !isFile;
                }
                changedResources.add(new RenameResourceFactory(javaResource, resource.getLocation().lastSegment()).createWrapper());
            } else if (delta.getKind() == IResourceDelta.CHANGED && isFile) {
                // Modified files are matched to their build resource by full path and added once
                // each.
                JavaResource javaResource = MiremexWorkspace.getWorkspace().findJavaResource(resource.getFullPath());
                if (javaResource != null && !changedResources.contains(javaResource)) {
                    if (javaResource.getGeneratonMode() != 1) {
                        System.err.println("OperationsCreator.visit(): javaResource with not MODE_BUILD mode");
                        return !isFile;
                    }
                    changedResources.add(javaResource);
                }
            }
            return !isFile;
        }

    }

    /**
     * special runnable processed with progress checks if current element is processable
     */
    private static class ProcessableCheckRunnable implements IRunnableWithProgress {
        private final Shell shell;
        private final AbstractModelElement modelElement;
        /**
         * Becomes true only when run completes with every mapped Java element passing both checks.
         */
        private boolean finished = false;

        public ProcessableCheckRunnable(Shell shell, AbstractModelElement modelElement) {
            this.shell = shell;
            this.modelElement = modelElement;
        }

        public void run(IProgressMonitor monitor) {
            // A null element or one whose rename is DISABLED leaves finished false, so
            // createRenameOperations aborts.
            if (modelElement == null || RenameAbility.get(modelElement) == RenameAbility.DISABLED) {
                return;
            }
            BuiltUtilities.ensureModelIsGeneratedForBuild(modelElement.getModel());
            // Passes null for the new name; only getJavaElement is read from the results, so the
            // lowercasing getNewName of link entries is never reached here. An empty list passes
            // the check, and createOperations then falls back to a simple rename.
            List<JavaElementRefactoringData> elementRefactoringData = getJavaElements(modelElement, null);
            for (JavaElementRefactoringData jed : elementRefactoringData) {
                IJavaElement javaElement = jed.getJavaElement();
                // The first Java element that is not processable, or whose Java-model actions must
                // be disabled, stops the check with finished still false.
                if (!ActionUtil.isProcessable(shell, javaElement)) {
                    return;
                }

                if (ActionUtil.mustDisableJavaModelAction(shell, javaElement)) {
                    return;
                }
            }
            finished = true;
        }

        public boolean isFinished() {
            // Read by createRenameOperations right after run returns, on the same thread.
            return finished;
        }
    }
}
