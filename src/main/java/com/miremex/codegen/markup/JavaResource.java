/*
 * Binds a model element to a generated Java source file in the Eclipse workspace, holding the
 * workspace file, its editor input, the text document from one shared TextFileDocumentProvider,
 * and a JDT working copy of the file. setDocumentContents installs generated code together with
 * markers, whose positions locate each property value in the text with one enclosing character on
 * each side. Two sync directions meet in those markers: in generation mode 0, documentSyncListener
 * writes model property changes into the marked ranges and saves in a background job, while
 * getModelChanges turns edited marker text back into property change operations. release tears
 * this down in a fixed order, and registered ISourceDocumentListeners are told before and after
 * the document is replaced or dropped.
 */
package com.miremex.codegen.markup;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.commands.SimplePropertyChangeOperation;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.elements.util.DefaultValueSupplier;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.CompletionProposal;
import org.eclipse.jdt.core.CompletionRequestor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.IWorkingCopyManager;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.widgets.Display;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.part.FileEditorInput;

public class JavaResource implements IPropertyStore {
	
	/**
	 * The model element this resource is bound to.
	 * 
	 * <p> On reinitialization (call to {@link #reInit()}) the field remains the same.
	 */
	private final AbstractModelElement primaryElement;
	/**
	 * Explicit file name from the constructor; when null, getSourceFileName derives it from the
	 * element, so an element named "Main" gives "Main.java".
	 */
	private final String sourceFileName;
	/**
	 * Name of the source file. Initialized lazily.
	 */
	private String currentFileName;
	/**
	 * Initialized lazily.
	 */
	private IFile sourceFile;

	/**
	 * Shared by every JavaResource and created on the first getDocumentProvider call, so all
	 * instances connect their inputs to the same provider.
	 */
	private static TextFileDocumentProvider documentProvider = null;
	/**
	 * Set by setEditorInput, createSourceFile or createMasterDocument; release disconnects it from
	 * the provider and working copy manager before clearing it.
	 */
	private IFileEditorInput editorInput;
	/**
	 * Null after release; getMasterDocument recreates it on demand.
	 */
	private IDocument masterDocument;
	/**
	 * Local marker set; setMarkers replaces it whole and getModelChanges walks it in sorted order.
	 */
	private MarkerStore markers = new MarkerStore();
	
	/**
	 * Decides whether setDocumentContents disposes on a file name change; the three-argument
	 * overload overrides it for one call only.
	 */
	private boolean disposeOnChange = true;

	private static final IWorkingCopyManager workingCopyManager = JavaUI.getWorkingCopyManager();

	/**
	 * Working copy obtained from the working copy manager for editorInput; stays null until an
	 * input is connected.
	 */
	private ICompilationUnit compilationUnit;
	
	/**
	 * Created on the first addGenerationListener call; every access is guarded by this.
	 */
	private List<ISourceDocumentListener> documentListeners;
	
	/**
	 * The code branches on 0 and 1: mode 0 uses the model's main project and source manager and
	 * syncs model changes into the document; mode 1 uses the build project, watches "Exclude From
	 * Build" and clears the model's generated and built flags on release.
	 */
	private int generationMode;
	
	/**
	 * Static, so warmUpCompletion runs code completion only once across all instances.
	 */
	private static boolean codeCompletionPending = true;
	
	private PropertyChangeListener documentSyncListener = new PropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			ISourceMarker marker = GlobalMarkerStorage.getMarker(JavaResource.this, getEventTarget(evt), getEventPropertyName(evt));
			if(marker != null) {
				// The marker range includes one enclosing character at each end; a marker at
				// offset 40 with length 7 gives inner text at offset 41 with length 5.
				int start = marker.getPosition().getOffset() + 1;
				int length = marker.getPosition().getLength() - 2;
				IDocument document = getMasterDocument();
				try {
					String code = document.get(start, length);
					String newCode = getNewValueCode(evt);
					// Unknown or unchanged code causes neither a replace nor a save, so echoing
					// the current value rewrites nothing.
					if(newCode != null && !newCode.equals(code)) {
						document.replace(start, length, newCode);
						// Saving runs in a job rather than inside the property listener; a save
						// failure is only logged and the job still reports OK.
						Job job = new Job("Save java resource") {
							@Override
							protected IStatus run(IProgressMonitor monitor) {
								try {
									save();
								} catch (CoreException e) {
									ErrorHandlingUtils.log(e);
								}
								return Status.OK_STATUS;
							}
						};
						// A system job does not appear in the progress UI, and LONG priority lets
						// shorter jobs run first.
						job.setSystem(true);
						job.setPriority(Job.LONG);
						job.schedule();
					}
				} catch (BadLocationException e) {
					ErrorHandlingUtils.log(e);
				}
			}
		}

		/**
		 * @param evt
		 * @return either updated event's source or upper level element (in case of ParamValue)
		 */
		private AbstractModelElement getEventTarget(PropertyChangeEvent evt) {
			AbstractModelElement source = (AbstractModelElement) evt.getSource();
			// A ParamValue change is attributed to its parent element unless that parent is an
			// ActiveObjectClass, matching markers keyed by the parent.
			if(source instanceof ParamValue && !(source.getParent() instanceof ActiveObjectClass)) {
				return source.getParent();
			}
			return source;
		}
		
		/**
		 * @param evt
		 * @return either updated event's source property name or upper level element property name (in case of ParamValue)
		 */
		private String getEventPropertyName(PropertyChangeEvent evt) {
			AbstractModelElement source = (AbstractModelElement) evt.getSource();
			if(source instanceof ParamValue && !(source.getParent() instanceof ActiveObjectClass)) {
				try {
					AbstractModelElement parent = source.getParent();
					if(parent instanceof IParameterized) {
						// The index in the parent's list forms the property name, so the third
						// ParamValue yields "Parameter Value 2".
						int pind = ((IParameterized)parent).getParamValues().indexOf(source);
						return "Parameter Value " + pind;
					} else
						throw new IllegalStateException("ParamValue has unknown parent.");
				} catch (IllegalStateException e) {
					// A parent that is not IParameterized throws and is caught here at once; the
					// method then falls back to the event's own property name.
					ErrorHandlingUtils.log("ParamValue could be processed only for: ActiveObject, EmbeddedObject and ParameterizedExperiment", e);
				}
			}
			return evt.getPropertyName();
		}
		
		/**
		 * Extracts the new value of the changed event as a Java code string.
		 * If that value is {@code null} or empty, fetches the value from the default value supplier.
		 * @param evt
		 * @return the code, or {@code null} if it could not be determined
		 */
		private String getNewValueCode(PropertyChangeEvent evt) {
			String code = null;
			// Conversion order: ICodeValue gives its code, a String is used as is, null becomes
			// empty and a VariableReference gives its formatted name; any other type leaves code
			// null.
			if(evt.getNewValue() instanceof ICodeValue)
				code = ((ICodeValue) evt.getNewValue()).getCode();
			else if(evt.getNewValue() instanceof String)
				code = (String) evt.getNewValue();
			else if(evt.getNewValue() == null)
				code = "";
			else if(evt.getNewValue() instanceof VariableReference) {
				code = ((VariableReference) evt.getNewValue()).formatName();
			}
			
			// Null or empty code is replaced by the default for the source element and property;
			// with no default, an empty string clears the marked text while null makes the caller
			// skip the change.
			if((code == null || code.isEmpty())) {
				Object dflt = DefaultValueSupplier.getDefaultValue((AbstractModelElement) evt.getSource(), evt.getPropertyName());
				if(dflt != null) {
					code = dflt instanceof ICodeValue ? ((ICodeValue) dflt).getCode() : (String) dflt;
				}
			}

			return code;
		}
		
		private String getCodeOrDefault(ParamValue p, ICodeValue codeValue) {
			if(codeValue.isEmpty() && p.getParameter().getDefaultValue() != null) {
				return p.getParameter().getDefaultValue().getCode();
			}
			return codeValue.getCode();
		}
	};
	
	/**
	 * Attached only to a JavaClass in mode 1; when the element is excluded from build, the file is
	 * released and deleted without firing document notifications.
	 */
	private PropertyChangeListener excludeFromBuildListener = new PropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if("Exclude From Build".equals(evt.getPropertyName()) && Boolean.TRUE.equals(evt.getNewValue())) {
				release(false, true);
			}
		}
	};
	
	public JavaResource(AbstractModelElement primaryElement, int generationMode) {
		// A null name makes the file name come from the element name.
		this(primaryElement, null, generationMode);
	}
	
	public JavaResource(AbstractModelElement element, String srcName, int generationMode) {
		super();
		this.primaryElement = element;
		this.sourceFileName = srcName;
		this.generationMode = generationMode;
		// Running initialize here means constructing a resource resolves, and if needed creates,
		// its source file at once.
		initialize();
	}
	
	private void initialize() {
		IFile f = getSourceFile();
		// getSourceFile above may already have set editorInput through createSourceFile, in which
		// case that input is reused.
		if (editorInput != null) {
			initByFileEditorInput(editorInput);
		} else {
			initByFileEditorInput(new FileEditorInput(f));
		}
		attachDocumentListener();
		attachBuildListener();
	}

	private void attachDocumentListener() {
		// Do not propagate changes to build-time resources.
		if(generationMode == 0) {
			primaryElement.removePropertyChangeListener(documentSyncListener);
			primaryElement.addPropertyChangeListener(documentSyncListener);
		}
	}
	
	private void attachBuildListener() {
		if(primaryElement instanceof JavaClass && generationMode == 1) {
			primaryElement.removePropertyChangeListener(excludeFromBuildListener);
			primaryElement.addPropertyChangeListener(excludeFromBuildListener);			
		}
	}
	
	/**
	 * setEditorInput connects the input to the working copy manager and document provider, then
	 * the file name is recorded and the document loaded.
	 */
	public void initByFileEditorInput(IFileEditorInput editorInput) {
		IFile f = getSourceFile();
		setEditorInput(editorInput);
		if (f != null) {
			this.currentFileName = f.getName();
		}
		createMasterDocument();
	}
	
	public MarkerStore getMarkers() {
		return markers;
	}

	/**
	 * Resolves the file again on each call from the current folder and name, overwriting
	 * sourceFile; a missing file is created and connected by createSourceFile.
	 */
	public IFile getSourceFile() {
		String srcFileName = getSourceFileName();
		IFolder f = getSourceFolder();
		sourceFile = f.getFile(srcFileName);
		
		if (!sourceFile.exists()) {
			createSourceFile();
		}

		return sourceFile;
	}

	/**
	 * Without a working copy, getCompilationUnit tries to locate and connect one first; the
	 * document is then saved through the provider with overwrite set, and the working copy
	 * committed with force.
	 */
	public synchronized void save(IProgressMonitor progressMonitor) throws CoreException {
		if (compilationUnit == null) {
			// force the other functions to construct a JavaResource
			getCompilationUnit();
		}
		if(compilationUnit != null) {
			// Saves the contents of the document and commits these changes to the underlying resource.
			getDocumentProvider().saveDocument(progressMonitor, editorInput, getMasterDocument(), true);
			// Also commit to compilation unit.
			getCompilationUnit().commitWorkingCopy(true, new NullProgressMonitor() );
		} else
			System.err.println("Compilation unit is null");
	}

	/**
	 * The provider may return null for the input, leaving masterDocument null and skipping the
	 * undo registry connection.
	 */
	public IDocument createMasterDocument() {
		if (editorInput == null) {
			editorInput = new FileEditorInput(getSourceFile());
		}

		IDocument document = null;

		document = getDocumentProvider().getDocument(editorInput);

		documentProvider.setEncoding(editorInput, "UTF-8");

		masterDocument = document;
		
		if(document != null)
			DocumentUndoManagerRegistry.connect(document);

		return document;
	}

	/**
	 * Creates an empty file, reconnects the working copy manager to a fresh input for it, takes
	 * its working copy and connects the provider; any Throwable is logged rather than thrown.
	 */
	private void createSourceFile() {
		String srcFileName = getSourceFileName();
		sourceFile = getSourceFolder().getFile(srcFileName);
		currentFileName = srcFileName;
		try {
			createFile(sourceFile);
			if (editorInput != null) {
				workingCopyManager.disconnect(editorInput);
			}
			editorInput = new FileEditorInput(sourceFile);
			workingCopyManager.connect(editorInput);
			compilationUnit = workingCopyManager.getWorkingCopy(editorInput);

			getDocumentProvider().connect(editorInput);
		} catch (Throwable e) {
			ErrorHandlingUtils.log(e);
		}
	}

	/**
	 * Perform code completion for compilation unit for the first time.
	 */
	private void warmUpCompletion() throws JavaModelException {
		if(codeCompletionPending) {
			// Calling code completion to warm up
			compilationUnit.codeComplete(0, new CompletionRequestor() {
				public void accept(CompletionProposal proposal) {}
			});
			codeCompletionPending = false;
		}
	}

	private IFolder getSourceFolder() {
		Model model = primaryElement.getModel();
		IFolder srcFolder = ((generationMode == 0) ? model.getEclipseProject() : model.getEclipseProjectForBuild()).getFolder("src.generated");
		assert srcFolder != null;
		// The mode picks which source manager supplies the package folder for the file.
		IFolder f = ((generationMode == 0) ? model.getSourceManager() : model.getSourceManagerForBuild()).getModelPackageFolder();
		return f;
	}

	/**
	 * Create a file from the specified IFile
	 * 
	 * @param f
	 */
	protected void createFile(IFile f) throws CoreException, IOException {
		if (f.exists()) {
			f.clearHistory(null);
			f.delete(true, false, null);
		}

		// create an empty file
		File file = new File(f.getLocation().toOSString());
		file.createNewFile();

		try {
			// update workbench to show the newly added resource
			f.create(new FileInputStream(file), true, null);
		} catch (FileNotFoundException e) {
			ErrorHandlingUtils.log(e);
		}
	}

	protected String getSourceFileName() {
		return (sourceFileName != null) ? sourceFileName : primaryElement.getName() + ".java";
	}

	/**
	 * Never returns {@code null} if {@code primaryElement != null}
	 */
	public AbstractModelElement getPrimaryElement() {
		return primaryElement;
	}

	/**
	 * Get (and set if needed) current file name.
	 */
	private String resolveFileName() {
		if(currentFileName == null && sourceFile != null) {
			currentFileName = sourceFile.getName();
		}
		return currentFileName;
	}

	/**
	 * @param element
	 *            the model element
	 * @param propertyName
	 *            the property name
	 * @return position of the marker for the given element and property, or {@code null} if there is none
	 */
	public synchronized Position getPosition(AbstractModelElement element, String propertyName) {
		ISourceMarker sourceMarker = GlobalMarkerStorage.getMarker(this, element, propertyName);
		if (sourceMarker == null) {
			return null;
		}
		return sourceMarker.getPosition();
	}

	public synchronized IDocument getMasterDocument() {
		if (masterDocument == null) {
			masterDocument = createMasterDocument();
		}

		return masterDocument;
	}
	
	/**
	 * Unlike getMasterDocument, this does not create the document and returns null when there is
	 * none.
	 */
	public Class getMasterDocumentClass(){
		return masterDocument != null ? masterDocument.getClass() : null;		
	}

	public IFileEditorInput getEditorInput() {
		return editorInput;
	}

	public static TextFileDocumentProvider getDocumentProvider() {
		if (documentProvider == null) {
			documentProvider = new TextFileDocumentProvider();
		}

		return documentProvider;
	}

	
	/**
	 * Fires notifications and deletes the file.
	 */
	public void dispose() {
		release(true, true);
	}
	
	/**
	 * To allow user or model logic to control whether resource should be deleted.
	 * @param delete
	 */
	public void dispose(boolean delete) {
		release(true, delete);
	}
	
	/**
	 * Listeners hear about the change before anything is torn down; markers, file, provider and
	 * working copy connections are released next, and document-changed fires only after
	 * masterDocument is null, so listeners receive null as the new document.
	 */
	private synchronized void release(boolean dispose, boolean delete) {
		
		IDocument oldDocument = masterDocument;
		
		if(dispose) {
			fireDocumentAboutToBeChanged(oldDocument, null);
		}
		
		markers.clear();
		GlobalMarkerStorage.removeMarkerStore(this);
		// With no file reference, the file to delete is reached through the compilation unit's
		// resource.
		if (sourceFile == null) {
			IResource res = getCompilationUnit().getResource();

			if (delete && res.exists()) {
				try {
					res.delete(true, null);
				} catch (CoreException e) {
					ErrorHandlingUtils.log(e);
				}
			}
		} else {
			if (delete && sourceFile.exists()) {
				try {
					sourceFile.delete(true, false, null);
				} catch (CoreException e) {
					ErrorHandlingUtils.log(e);
				}
			}
			// Clearing sourceFile makes isInFile and isFileGenerated report false until the file
			// is resolved again.
			sourceFile = null;
		}

		if (editorInput != null) {
			getDocumentProvider().disconnect(editorInput);
			workingCopyManager.disconnect(editorInput);
			editorInput = null;
		}

		masterDocument = null;
		
		if (dispose) {
			fireDocumentChanged(oldDocument);
			
			primaryElement.firePropertyChange("Java Resource Disposed");
		}

		if(generationMode == 1) {
			primaryElement.getModel().setGenerated(false);
			primaryElement.getModel().setBuilt(false);
		}

		// Both listeners are always removed, so no syncing happens until initialize or
		// setDocumentContents attaches them again.
		primaryElement.removePropertyChangeListener(documentSyncListener);
		
		primaryElement.removePropertyChangeListener(excludeFromBuildListener);
		
	}

	/**
	 * Tries the existing editor input, then sourceFile, then a search of the project's package
	 * roots for the model package and a unit named after the element; setEditorInput sets
	 * this.compilationUnit as a side effect.
	 */
	public ICompilationUnit getCompilationUnit() {
		if (compilationUnit == null) {
			if (editorInput != null && editorInput.getFile().exists()) {
				setEditorInput(editorInput);
			} else if (sourceFile != null && sourceFile.exists()) {
				setEditorInput(new FileEditorInput(sourceFile));
			} else if (primaryElement instanceof AbstractModelElement) {
				AbstractModelElement element = (AbstractModelElement) primaryElement;
				Model model = element.getModel();
				IJavaProject proj = model.getJavaProject();
				if(generationMode == 1)
					proj = model.getJavaProjectForBuild();

				try {
					IPackageFragmentRoot[] roots = proj.getAllPackageFragmentRoots();
					String modelPackageName = model.getJavaPackageName();
					// Roots are scanned from last to first and the first root holding a matching
					// unit wins.
					for (int i = roots.length - 1; i > -1; i--) {
						IPackageFragment packageFragment = roots[i].getPackageFragment(modelPackageName);
						if (packageFragment.getElementName().equals(modelPackageName)) {
							ICompilationUnit compilationUnit = packageFragment.getCompilationUnit(element.getName() + ".java");
							if (compilationUnit != null) {
								IResource resource = compilationUnit.getResource();
								if (resource != null) {
									setEditorInput(new FileEditorInput((IFile) resource));
									return this.compilationUnit;
								}
							}
						}
					}
				} catch (JavaModelException e) {
					// Lookup errors are printed and the method returns whatever compilationUnit
					// holds, possibly null.
					e.printStackTrace();
				}

			}
		}
		return compilationUnit;
	}
	
	public synchronized void addGenerationListener(ISourceDocumentListener listener){
		if(documentListeners == null)
			documentListeners = new ArrayList<>();
		// The list accepts duplicates, so a listener added twice is notified twice.
		documentListeners.add(listener);
	}
	
	public synchronized void removeGenerationListener(ISourceDocumentListener listener){
		if(documentListeners != null)
			documentListeners.remove(listener);
	}

	protected void fireDocumentAboutToBeChanged(IDocument oldDocument, IDocument newDocument) {
		ISourceDocumentListener[] listeners;
		// A snapshot is taken under the lock and listeners run outside it, so a callback may add
		// or remove listeners without disturbing the loop.
		synchronized (this) {
			if(documentListeners == null || documentListeners.isEmpty())
				return;
			listeners = documentListeners.toArray(new ISourceDocumentListener[documentListeners.size()]);
		}
		
		for(ISourceDocumentListener l : listeners)
			l.documentAboutToBeChanged(oldDocument, newDocument);
	}
	
	protected void fireDocumentChanged(IDocument oldDocument) {
		ISourceDocumentListener[] listeners;
		synchronized (this) {
			if(documentListeners == null || documentListeners.isEmpty())
				return;
			listeners = documentListeners.toArray(new ISourceDocumentListener[documentListeners.size()]);
		}
		
		for(ISourceDocumentListener l : listeners)
			l.documentChanged(oldDocument, masterDocument);
	}

	/**
	 * The passed flag holds for this one call only; afterwards disposeOnChange is always reset to
	 * true.
	 */
	public void setDocumentContents(final String contents, List<ISourceMarker> markers, boolean disposeOnChange){
		this.disposeOnChange = disposeOnChange;
		setDocumentContents(contents, markers);
		this.disposeOnChange = true;
	}
	/**
	 * Set and reconcile the contents of this JavaResource
	 * @param contents
	 * @param markers
	 */
	public void setDocumentContents(final String contents, List<ISourceMarker> markers) {
		boolean dispose = disposeOnChange;
		
		String old = resolveFileName();
		
		// A changed name, such as an element renamed from "A" to "B", leaves "A.java" behind; the
		// old file is deleted on dispose only when no other child element's resource in the same
		// mode still uses it.
		if(old != null && !getSourceFileName().equals(old)){
			boolean f = false;

			Model model = getPrimaryElement().getModel();
			for(AbstractModelElement e : model.getChildren()){
				if(e == getPrimaryElement())
					continue;
				JavaResource status = e.getJavaResource(generationMode);
				if(status != null){
					// check that we are not using same file with other java resource
					if(status.getSourceFileName().equals(old)){
						f = true;
						System.out.println(old + " is in USE !!!");
						break;
					} 
				}
			}
			
			if(dispose)
				dispose(!f);
		}
		
		// Captured before getMasterDocument can create a new document, so listeners receive both
		// the old and the new document.
		IDocument oldDocument = masterDocument;
		
		IDocument master_document = getMasterDocument();
		if(master_document == null || (master_document != null && master_document.get().equals("") ))
			createMasterDocument();
		
		final IDocument document = master_document;
		// Without a document the method returns before touching markers or notifying anyone.
		if(document == null)
			return;
		
		fireDocumentAboutToBeChanged(oldDocument, document);

		try {
			// Removing and re-adding the JFace default position category drops every position
			// registered by earlier contents.
			if(document.containsPositionCategory("__dflt_position_category")) {
				document.removePositionCategory("__dflt_position_category");
				document.addPositionCategory("__dflt_position_category");
			} 
		} catch (BadPositionCategoryException e1) {
			ErrorHandlingUtils.log(e1);
		}
		
		setMarkers(markers);
		
		try {
			// A failure to cache markers globally is logged and does not stop the update.
			GlobalMarkerStorage.saveMarkerStore(this);
		} catch (Exception e) {
			ErrorHandlingUtils.log(e, "Error saving cached source markers for %s.", getPrimaryElement());
		}
			
		
		// The text is set on the UI thread, and syncExec blocks the caller until that is done.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				document.set(contents);
			}
		});
		
		
		// Positions are added after the new text is set, so their offsets refer to the new
		// contents and later edits move them.
		addPositionsToDocument(markers);
		
		// Reattached because a dispose earlier in this method removes both listeners.
		attachDocumentListener();
		attachBuildListener();

		fireDocumentChanged(oldDocument);
	}
	
	public int getGeneratonMode() {
		return generationMode;
	}
	
	/**
	 * @param markers 
	 */
	public void addPositionsToDocument(List<ISourceMarker> markers){
		try {
			for(ISourceMarker m : markers)
				getMasterDocument().addPosition(m.getPosition());
		} catch (BadLocationException e2) {
			ErrorHandlingUtils.log(e2);
		}
	}
	
	/**
	 * Walks markers in sorted order and, for each whose inner text differs from the current
	 * property value, adds an operation with the updated value to the list; elements not synced
	 * back, null or non-text properties and blank values are skipped.
	 */
	public void getModelChanges(List<SimplePropertyChangeOperation> listOfComands) {
		for(ISourceMarker m : markers.getAll()) {
			AbstractModelElement el = m.getElement();
			String propertyName = m.getPropertyName();

			if (el == null) {
				System.err.println("synchronizeBackWithModel: element not found for marker: " + m);
				continue;
			}
			
			// These elements are not synchronized back with the model
			if (el instanceof DynamicVariable)
				continue;
			if (el instanceof CustomExpression)
				continue;
			if(el instanceof OptimizationExperiment && (propertyName.startsWith("Requirement ") || propertyName.startsWith("Constraint "))) 
				continue;
			
			Object propertyObject = el.getPropertyValue(propertyName);
			if (null == propertyObject) 
				continue;
			String propertyString = null;
			if (propertyObject instanceof String) {
				propertyString = (String) propertyObject;
			} else if (propertyObject instanceof ICodeValue) {
				propertyString = ((ICodeValue) propertyObject).getCode();
			} else {
				System.err.println("synchronizeBackWithModel: element: " + el.getName() + " has non-String property " + propertyName
						+ ", class=" + propertyObject.getClass() + ", el.toString()=" + el.toString());
				continue;
			}
			
			// Comparison ignores surrounding whitespace, so property "x + 1" and marker text " x +
			// 1 " produce no operation.
			String trimmed = propertyString.trim();
			// skip empty property values
			if( trimmed.length() == 0 )
				continue;
	
			// get possibly modified property
			String markerString = getMarkerText(m);

			// check if text was modified
			if (null != markerString) {
				if ( !markerString.trim().equals( trimmed ) ) {
					propertyObject = ModelUtilities.setCodeValue(propertyObject, markerString);
					
					SimplePropertyChangeOperation pc = new SimplePropertyChangeOperation(el, propertyName, propertyObject);
					if( !SimplePropertyChangeOperation.addIfUnique(listOfComands, pc) )
						System.err.println(new StringBuilder("JavaResource.getModelChanges(): operations list is inconsistent: there are several operations having the same element and property... When processing operation ")
								.append(pc)
								.toString()
						);
				}
			}
		}
	}
	
	/**
	 * A position of length 2 or less holds only the enclosing characters and yields ""; offset 10
	 * with length 6 reads 4 characters from offset 11; a bad location is logged and gives null.
	 */
	private String getMarkerText(ISourceMarker m) {
		String markerString = "";
		// extract text only if the marker position is more than its two enclosing symbols
		Position sm = m.getPosition();
		if (sm.getLength() > 2) {
			try {
				markerString = masterDocument.get(sm.offset + 1, sm.length - 2);
			} catch (BadLocationException e1) {
				ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(), "synchronizeBackWithModel: Bad location of marker: " + m +
						", masterDocument.getLength()=" + masterDocument.getLength(), e1);
				return null;
			}
		}
		return markerString;
	}

	/**
	 * Compares full workspace paths; false when no file is resolved.
	 */
	public boolean isInFile(IPath path) {
		if(sourceFile != null && sourceFile.getFullPath().equals(path))
			return true;
		return false;
	}


	
	@Override
	public String getPropertyValue(AbstractModelElement element, String propertyName) {
		ISourceMarker marker = GlobalMarkerStorage.getMarker(this, element, propertyName);
		if(marker == null)
			return null;
		else return getMarkerText(marker);
	}

	public boolean isFileGenerated(){
		// True only when the file is resolved and the document holds text.
		if(sourceFile != null && masterDocument != null && masterDocument.getLength() > 0)
			return true;
		return false;
	}

	public void save() throws CoreException {
		save(null);
	}

	/**
	 * The input's file becomes sourceFile and is created if missing; the input is disconnected and
	 * reconnected to the working copy manager, and the provider is connected only when it has no
	 * document for the input yet.
	 */
	public void setEditorInput(IFileEditorInput fileEditorInput) {
		editorInput = fileEditorInput;

		sourceFile = editorInput.getFile();
		if (!sourceFile.exists()) {
			try {
				createFile(sourceFile);
			} catch (CoreException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			if (editorInput == null) {
				editorInput = new FileEditorInput(sourceFile);
			} else {
				workingCopyManager.disconnect(editorInput);
			}

			workingCopyManager.connect(editorInput);

			compilationUnit = workingCopyManager.getWorkingCopy(editorInput);

			if (getDocumentProvider().getDocument(editorInput) == null) {
				getDocumentProvider().connect(editorInput);
			}
		} catch (Throwable e) {
			ErrorHandlingUtils.log(e);
		}

	}

	public IPath getAdapter(Class<IPath> adapter) {
		// Full workspace path of the compilation unit's resource.
		return getCompilationUnit().getResource().getFullPath();
	}


	public void setMarkers(List<ISourceMarker> markers) {
		this.markers.clear();
		// Markers are appended to the cleared store, replacing the previous set.
		this.markers.addAll(markers);
	}
	
	public String getCurrentFileName() {
		return currentFileName;
	}
	
	public void reInit() {
		// Disposes and deletes the file, then initialize creates an empty file under the current
		// name and reattaches listeners.
		dispose(true);
		initialize();
	}
}
