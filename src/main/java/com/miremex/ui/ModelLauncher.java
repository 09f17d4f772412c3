/*
 * Launches a model experiment as a separate Java application through the Eclipse debug framework
 * and tracks whether that application is running. setExperiment must come first: it copies the
 * project, class name, VM and program arguments, working directory and error state from the
 * experiment. launch refuses to run without a project and class name. It builds a saved launch
 * configuration from many -D system properties read from preferences, plus optional debug and
 * Flight Recorder flags, starts it in run or debug mode, and calls start on each
 * ExperimentListener. Ending a run, whether through terminate or a TERMINATE debug event, goes
 * through stopListeners, which clears the running state and the experiment and calls stop once.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.MireMexRuntimePreferences;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.gis.MireMexGISPlugin;
import com.miremex.internal.util.ChromiumSupport;
import com.miremex.internal.util.EncodedString;
import com.miremex.internal.util.LocaleUtils;
import com.miremex.internal.util.PlatformHelper;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.IExperiment;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.RuntimeProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.console.ProcessConsole;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

/**
 * The constructor registers this object as a debug event listener, so it learns when the launched
 * process ends. launch and terminate are synchronized on this instance.
 */
public class ModelLauncher implements IDebugEventSetListener {

    private final MiremexWorkspace workspace;
    /**
     * Set by setExperiment and reset to null by stopListeners when a run ends.
     */
    private IExperiment experiment;
    /**
     * Records the experiment that was actually started, so listeners get it in stop even after
     * experiment has been cleared.
     */
    private IExperiment runningExperiment;
    private IJavaProject javaProject;
    /**
     * Package-qualified experiment class name, passed as the first program argument rather than as
     * the main type.
     */
    private String className;
    private ILaunch launch;
	private String vmArgs;
    private String programArgs;
    private String workingDirectory;
	/**
	 * Volatile so that isActive and the debug event thread can read it without taking the lock.
	 */
	private volatile boolean running = false;
    /**
     * Listeners are copied to an array before each notification, so a listener can add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private List<ExperimentListener> listeners = new ArrayList<>();
	private ILaunchConfigurationType launchConfigType;
	/**
	 * True when the model had errors at setExperiment. It makes launch create a Java problem
	 * marker on the project around the launch call.
	 */
	private boolean showProblemView = false;
    private boolean debugging = false;
    private boolean profiling = false;

    public ModelLauncher(MiremexWorkspace workspace) {
		this.workspace = workspace;
		// The Java application launch type, used for every configuration this launcher creates.
		launchConfigType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);

		// Setting the debug-mode perspective to none keeps the workbench from switching
		// perspective when this launch type runs in debug mode.
		DebugUIPlugin.getDefault().getPerspectiveManager().setLaunchPerspective(launchConfigType, "debug", "perspective_none");

		DebugPlugin.getDefault().addDebugEventListener(this);
    }
	
	/**
	 * A package name change on a model that builds into the launched project ends the run, because
	 * className was built from the old package name.
	 */
	public void onPackageNameChanged(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Java Package Name") && evt.getSource() instanceof Model) {
			Model model = (Model)evt.getSource();
			IJavaProject project = model.getJavaProjectForBuild();
			if (project.equals(javaProject)) {
				terminate();
			}
		}
	}

    @SneakyThrows
    public synchronized void launch(RunMode options) {

        // Both values are set only by setExperiment, so launch without a prior setExperiment
        // throws here.
        if (javaProject == null || className == null) {
            throw new IllegalStateException();
        }
        // terminate clears experiment through stopListeners, so the current experiment is saved
        // and restored for the relaunch.
        if (running) {
            IExperiment next = experiment;
            terminate();
            experiment = next;
        }
		
        // This sets the global DebugPlugin debugging flag, not just a flag for this launch.
        DebugPlugin.getDefault().setDebugging(options.isDebug());
		
		// A passing null container creates the configuration in local workspace metadata rather
		// than inside a project.
		ILaunchConfigurationWorkingCopy config = launchConfigType.newInstance(null, "miremex config");
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getElementName());
		// The main type is a fixed value built from EncodedString, not the experiment class. The
		// experiment class travels in the program arguments instead.
		String className = new EncodedString(new long[] {
			-8237686302833385664L,
			4336091598587860875L,
			-7012055879215530636L,
			1967178946819235317L }).toString();
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, className);
		if (workingDirectory != null) {
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, workingDirectory);
		}
		
		// This local builder shadows the vmArgs field, which holds the experiment's own arguments
		// plus -Xmx.
		StringBuilder vmArgs = new StringBuilder();
		if (this.vmArgs != null) {
			vmArgs.append(this.vmArgs);
		}
		// This extra argument is added only for the standard edition.
		if (PlatformHelper.getEditionCode() == PlatformHelper.EDITION_STANDARD) {
			vmArgs.append(
				new EncodedString(new long[] {
					-5348442409150288920L,
					4845877032313550169L }).toString());
        }

        // These two extra arguments are added only on macOS.
        if (PlatformHelper.getOsType() == PlatformHelper.OS_MAC) {
            vmArgs.append(new EncodedString(new long[] {-288757417517499923L,244181411799897620L,4154192455320987994L,-5936135903074471929L,-5371265572693401833L}).toString());
            vmArgs.append(new EncodedString(new long[] {357067147071829861L,5242225275863977602L,-7691217761055988632L,9132861496176573429L,-844273328782508698L}).toString());
        }
		// This extra argument is added only when the run mode is debug.
		if (options.isDebug()) {
			vmArgs
				.append(new EncodedString(new long[] {
					2592802946027860463L, 
					-481066248763800653L, 
					7436440265898914389L, 
					-9165374893071126503L}).toString());
		}

        // enables the profiling using the Java Flight Recorder feature
        profiling = options.isProfile();
        if(profiling) {
            // Profiling needs a non-null experiment. Deleting the old .jfr and .live files means
            // the new recording does not mix with an earlier run. An IOException from the delete
            // escapes unchecked through @SneakyThrows.
            String modelName = experiment.getModel().getName();
            // delete old recording files
            String path = FlightRecorderCommands.getRecordingFilePath(modelName);
            Files.deleteIfExists(Path.of(path));
            Files.deleteIfExists(Path.of(FlightRecorderCommands.getLiveFilePath(path)));
            String args = FlightRecorderCommands.buildVmArgs(modelName);
            vmArgs.append(args);
        }

        // Every property name gets MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL. The
        // encodedTimeTag output follows the locale name with no separator, giving a value like "
        // -DlanguageId<suffix>=en0b".
        vmArgs
			.append(" -D")
			.append("languageId")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(LocaleUtils.toSupportedLocaleName(Locale.getDefault()))
			.append(encodedTimeTag());
			
		IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
		vmArgs
			.append(" -D")
			.append("flowchartCountersVisible")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(preferenceStore.getBoolean("MireMex.FlowchartCountersVisible"));

		MireMexGISPlugin gisPlugin = MireMexGISPlugin.getDefault();
		try {
			// The value is the quoted path <bundle><separator>tiles. If the bundle file cannot be
			// found, the error is only logged, the property is left out and the launch goes on.
			File bundleFile = FileLocator.getBundleFile(gisPlugin.getBundle());
			vmArgs
				.append(" -D")
				.append(MireMexRuntimePreferences.BUILT_IN_TILE_CACHE_PATH)
				.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
				.append('=')
				.append(new StringBuilder().append("\"").append(bundleFile.getAbsolutePath()).append(File.separator).append("tiles").append("\"").toString());
		} catch (IOException e) {
			ErrorHandlingUtils.log(gisPlugin, e.getLocalizedMessage());
		}

		vmArgs
			.append(" -D")
			.append("flowchartPortStateAnimated")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(preferenceStore.getBoolean("MireMex.FlowchartPortStateAnimated"));
			
		vmArgs
			.append(" -D")
			.append("enableWarnings")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(preferenceStore.getBoolean("MireMex.EnableRuntimeWarnings"));
		vmArgs
			.append(" -D")
			.append("enableObject3DLod")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(!options.isRendering() && preferenceStore.getBoolean("MireMex.EnableObject3DLod"));
			
		vmArgs
			.append(" -D")
			.append("enable2DVisibilityCheck")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=')
			.append(preferenceStore.getBoolean("MireMex.Enable2DVisibilityCheck"));

        // An empty preference counts as unset. The configured browser is used only if its file
        // exists; otherwise a Chromium found by ChromiumSupport is used with its own arguments,
        // and with neither, no browser properties are written.
        String browserPath = preferenceStore.getString("MireMex.StandaloneBrowserPath");
		if ("".equals(browserPath)) {
			browserPath = null;
		}
		String browserArgs = null;
		if (browserPath != null && new File(browserPath).exists()) {
			browserArgs = preferenceStore.getString("MireMex.StandaloneBrowserCommandArguments");
		} else {
			Optional<String> chromiumPath = ChromiumSupport.findChromiumPath();
			if (chromiumPath.isPresent()) {
				browserPath = SharedUtils.getChromiumExecutablePath(chromiumPath.get());
				browserArgs = SharedUtils.getChromiumExecutableArguments();
			}
		}
		if (browserPath != null) {
			// Backslashes are turned into forward slashes, so a Windows path is written as
			// C:/.../browser.exe inside the quotes.
			appendStringDefinition(vmArgs, "standaloneBrowserPath", browserPath.replace('\\', '/'));
			if (browserArgs != null) {
				appendStringDefinition(vmArgs, "standaloneBrowserCommandArguments", browserArgs);
			}
		}
			
        // The port number is written as a quoted string, for example ="8080", because it goes
        // through appendStringDefinition.
        appendStringDefinition(vmArgs, "miremexIncomingPort", String.valueOf(MireMexPreferences.getPreferenceStore().getInt("MireMex.IncomingDataPort")));
		
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        appendStringDefinition(vmArgs, "browserUserDataPath", SharedUtils.getChromiumUserDataArgument(root.getLocation().toString()));

		// Only a positive port is written. Rendering mode appends a second standaloneServerPort
		// definition later, with the static server port.
		int port = preferenceStore.getInt("MireMex.StandaloneServerPort");
		if (port > 0) {
			appendIntDefinition(vmArgs, "standaloneServerPort", port);
		}

		// The Omniverse port is written only when the model has a connector and its port is
		// positive.
		OmniverseConnector connector = ModelUtilities.getModelOmniverseConnector(experiment.getModel());
		if (connector != null && connector.getConnectorPort() > 0) {
			appendIntDefinition(vmArgs, "standaloneOmniConnectorPort", connector.getConnectorPort());
		}

		// Rendering mode always starts the experiment paused and never opens a browser.
		if (options.isRendering()) {
			appendBooleanDefinition(vmArgs, "pauseExperimentAtStart", true);
			appendBooleanDefinition(vmArgs, "startBrowser", false);

			port = preferenceStore.getInt("MireMex.StandaloneStaticServerPort");
			appendIntDefinition(vmArgs, "standaloneServerPort", port);
		}

		// useProxy is always written. The host, port, bypass list, login and skip flag follow only
		// when it is true.
		boolean useProxy = preferenceStore.getBoolean("MireMex.UseProxy");
        vmArgs
			.append(" -D")
			.append("useProxy")
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append("=")
			.append(useProxy);
			
		String proxyPassword = null;
		if (useProxy) {
			vmArgs
				.append(" -D")
				.append("proxy")
				.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
				.append("=")
				.append(preferenceStore.getString("MireMex.HostName"));
			vmArgs
				.append(" -D")
				.append("proxyPort")
				.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
				.append("=")
				.append(preferenceStore.getString("MireMex.PortNumber"));
			vmArgs
				.append(" -D")
				.append("proxyBypassAddresses")
				.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
				.append("=")
				.append(preferenceStore.getString("MireMex.ProxyBypassAdresses"));
			// The password is read only when a non-empty login exists, so proxyPassword stays null
			// otherwise.
			String login = preferenceStore.getString("MireMex.Login");
			if ((login != null) && (!login.isEmpty())) {
				vmArgs
					.append(" -D")
					.append("proxyLogin")
					.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
					.append("=")
					.append(login);
				proxyPassword = preferenceStore.getString("MireMex.Password");
			}
			boolean skipProxyBasicAuth = preferenceStore.getBoolean("MireMex.SkipProxyBasicAuth");
			if (skipProxyBasicAuth) {
				vmArgs
					.append(" -D")
					.append("proxySkipBasicAuth")
					.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
					.append("=")
					.append(skipProxyBasicAuth);
			}
		}

		// Parallel workers count option
		int cores = Runtime.getRuntime().availableProcessors();
		// The property is written only when the preference differs from the core count. For
		// example, on 8 cores a preference of 8 writes nothing, while 4 writes
		// parallelWorkersCount<suffix>=4.
		int count = preferenceStore.getInt("MireMex.NumberOfProcessors");
		if (count != cores) {
			appendIntDefinition(vmArgs, "parallelWorkersCount", count);
		}

		// the proxy password is masked in the log
		String loggedArgs = vmArgs.toString();
		// Only the logged copy is masked, and every occurrence of the password text is replaced.
		// The password itself goes only to the unsaved run copy of the configuration below.
		if (proxyPassword != null && !proxyPassword.isEmpty()) {
			loggedArgs = loggedArgs.replace(proxyPassword, "****");
		}
		ErrorHandlingUtils.log(new StringBuilder().append("Run model: ").append(loggedArgs).toString());

		// An empty builder leaves the VM arguments attribute unset.
		if (vmArgs.length() > 0) {
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, vmArgs.toString());
		}
		// Program arguments are the class name, a space, the hex minute tag, and then the user's
		// arguments only if they are not blank, for example "pkg.Main 1b9e0c4 -x".
		StringBuilder programArgsB = new StringBuilder(this.className);
		programArgsB.append(' ').append(hexTimeTag());
		if (this.programArgs != null && this.programArgs.trim().length() > 0) {
			programArgsB.append(' ').append(this.programArgs);
		}
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, programArgsB.toString());
		
		// The saved configuration has the VM arguments without the password.
		ILaunchConfiguration configuration = config.doSave();
		// The proxy password is added only to an unsaved copy of the configuration, which hands the
		// VM arguments to a Java 9 or later VM in an argument file, so the password is neither saved
		// nor on the process command line.
		if (proxyPassword != null) {
			ILaunchConfigurationWorkingCopy runCopy = configuration.getWorkingCopy();
			runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, vmArgs
				.append(" -D")
				.append("proxyPassword")
				.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
				.append("=")
				.append(proxyPassword)
				.toString());
			runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_USE_ARGFILE, true);
			configuration = runCopy;
		}
		
		// The marker is created before the launch and deleted only once the launch call returns.
		IMarker marker = null;
		if (showProblemView) {
			marker = javaProject.getResource().createMarker(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		}
		
		try {
            if (options.isDebug()) {
                // The arguments mean: no progress monitor, no build before launching, and register
                // the launch with the launch manager.
                launch = configuration.launch(ILaunchManager.DEBUG_MODE, null, false, true);
            } else {
                launch = configuration.launch(ILaunchManager.RUN_MODE, null, false, true);
            }
            debugging = options.isDebug();
            if (marker != null) {
                marker.delete();
            }
            
            // A launch with neither a process nor a debug target counts as a failed start. The
            // problem view may open, and running stays false.
            if (launch.getProcesses().length == 0 || launch.getProcesses()[0] == null) {
				IDebugTarget debugTarget = launch.getDebugTarget();
				if (debugTarget == null)
				{
					openProblemView();
					return; // error, break
				}
			}

            // Listeners hear start only if the launch has not already ended. runningExperiment is
            // kept for the later stop call.
            if (!launch.isTerminated()) {
                running = true;
                runningExperiment = experiment;
                for (ExperimentListener l : listeners.toArray(new ExperimentListener[listeners.size()])) {
                    l.start(experiment);
                }
            }
		} catch (Throwable ex) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					ErrorHandlingUtils.showErrorDialog(MireMexCorePlugin.getDefault(), "Error while launching the model", ex);
				}
			});
		}
    }

	/**
	 * Appends " -D<property><suffix>=" and returns the builder, so the caller can append the value
	 * directly.
	 */
	private static StringBuilder appendDefinition(StringBuilder b, String property) {
		return b
			.append(" -D")
			.append(property)
			.append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
			.append('=');
	}

	/**
	 * Wraps the value in double quotes, for example -Dname<suffix>="C:/dir", so a value containing
	 * spaces stays one argument.
	 */
	private void appendStringDefinition(StringBuilder b, String property, Object value) {
		appendDefinition(b, property).append('"').append(value).append('"');
	}
	private static void appendIntDefinition(StringBuilder b, String property, int value) {
		appendDefinition(b, property).append(value);
	}
	private static void appendBooleanDefinition(StringBuilder b, String property, boolean value) {
		appendDefinition(b, property).append(value);
	}
	/**
	 * Does nothing unless the auto-open preference is set. The view is opened on the UI thread,
	 * and the step is skipped when there is no active workbench window.
	 */
	private void openProblemView() {
		if (MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ProblemViewAutoOpen")) {
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
					if (window != null) {
						IWorkbenchPage page = window.getActivePage();
						try {
							IViewPart view = page.showView("com.miremex.views.problem.ProblemView");
							page.bringToTop(view);
						} catch (PartInitException e) {
							ErrorHandlingUtils.log(e);
						}
					}
				}
			});
		}
	}
	/**
	 * t is minutes since the epoch. The code reverses t's bits up to its highest set bit, adds a
	 * marker bit above them and writes the result in base 36 after a "0". For example, t=6 (110)
	 * reverses to 011=3; adding 1<<3 gives 11, which is "b", so the result is "0b". A t of zero or
	 * less gives an empty string.
	 */
	private static final String encodedTimeTag() {
		int t = (int)(new Date().getTime() / (1000 * 60));
		if (t < 0) {
			return "";
		}

		int h = -1;
		for (int i = 31; i >= 0; i--) {
			if ((t & (1 << i)) != 0)  {
				h = i;
				break;
			}
		}
		if (h < 0) {
			return "";
		}

		// bits of t up to the highest set bit, reversed, with a leading marker bit
		int n = 0;
		for (int i = 0; i <= h; i++) {
			int b = (t >> (h - i )) & 1;
			n |= b << i;
		}
		n |= 1 << (h + 1);

		return new StringBuilder("0").append(Integer.toString(n, 36)).toString();
	}
	/**
	 * Hex form of the same minute count. It is read separately from encodedTimeTag, so the two can
	 * differ across a minute boundary.
	 */
	private static final String hexTimeTag() {
		return Integer.toHexString((int)(new Date().getTime() / (1000 * 60)));
	}

	private void attachProcessConsole() {
		int length = launch.getProcesses().length;
		if (length != 0) {
			IProcess process = launch.getProcesses()[length - 1];
			ConsoleColorProvider color = new ConsoleColorProvider();
			ProcessConsole console = new ProcessConsole(process, color);
			IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
			consoleManager.removeConsoles(consoleManager.getConsoles());
			consoleManager.addConsoles(new IConsole[]{console});
			console.activate();
		}
	}
	
    public String getClassName() { return className; }
    private void setClassName(String className) { this.className = className; }

    public IJavaProject getJavaProject() { return javaProject; }
    private void setJavaProject(IJavaProject javaProject) { this.javaProject = javaProject; }
    public IExperiment getExperiment() { return experiment; }

    @SneakyThrows
    public long getProcessId() {
        IProcess process = launch.getProcesses()[0];
        Field f = RuntimeProcess.class.getDeclaredField("fProcess");
        f.setAccessible(true);
        Process rtp = (Process) f.get(process);

        return rtp.toHandle().pid();
    }

    /**
     * Must be called before launch. The class name is package + "." + experiment name, and the VM
     * arguments get the memory limit in megabytes, so a maximum of 2048 adds " -Xmx2048m".
     */
    public void setExperiment(IExperiment experiment) {
        this.experiment = experiment;
        Model model = experiment.getModel();
        this.setJavaProject(model.getJavaProjectForBuild());
        this.setClassName(model.getJavaPackageName() + "." + experiment.getName());
        this.setVmArgs(experiment.getVmArgs() + " -Xmx" + experiment.getMaximumMemory() + "m");
        this.setProgramArgs(experiment.getCommandLineArguments());
        this.setWorkingDirectory(model.getModelFolder());
        this.setShowProblemView(((Model)model).hasErrors());
    }

    public synchronized boolean isRunning() { return running; }

    /**
     * Reads the volatile flag without the lock that isRunning takes.
     */
    public boolean isActive() {
        return running;
    }

    /**
     * Acts only while running with a launch that can terminate. debugging is reset only when
     * terminate succeeds, but stopListeners runs even after a DebugException.
     */
    public synchronized void terminate() {
        if (isRunning() && launch != null && launch.canTerminate()) {
            try {
                launch.terminate();
				debugging = false;
            } catch (DebugException e) {
                ErrorHandlingUtils.log(e);
            }
            stopListeners();
        }
    }

	/**
	 * The running check makes stop fire once, even when both terminate and a TERMINATE event
	 * arrive. experiment is cleared in finally, even if a listener throws.
	 */
	private void stopListeners() {
		if (!running) {
			return;
		}
		running = false;
		try {
            for (ExperimentListener l: listeners.toArray(new ExperimentListener[listeners.size()])) {
                l.stop(runningExperiment);
            }
		} finally {
			experiment = null;
		}
    }

    private void setVmArgs(String vmArgs) {
		this.vmArgs = vmArgs;
	}
	
	private void setProgramArgs(String programArgs) {
		this.programArgs = programArgs;
	}

	public String getWorkingDirectory() { return workingDirectory; }
    private void setWorkingDirectory(String workingDirectory) { this.workingDirectory = workingDirectory; }

    /**
     * A null listener is rejected, and a listener that is already registered is not added a second
     * time.
     */
    public void addListener(ExperimentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExperimentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }

        listeners.remove(listener);
    }

    @Override
    public void handleDebugEvents(DebugEvent[] events) {
        for (DebugEvent debugEvent: events) {
            // A TERMINATE event from any source calls stopListeners only when this launcher's own
            // launch has ended. Repeated calls do nothing once running is false.
            if (debugEvent.getKind() == DebugEvent.TERMINATE && launch != null && launch.isTerminated()) {
                stopListeners();
            }
        }
    }

    private void setShowProblemView(boolean showProblemView) {
        this.showProblemView = showProblemView;
    }

    /**
     * profiling keeps the value from the last launch, so this check also requires a live run.
     */
    public boolean isProfilingActive() {
        return running && isProfiling();
    }

    public boolean isProfiling() {
        return profiling;
    }

    public boolean isDebugActive() {
        return running && debugging;
    }
}
