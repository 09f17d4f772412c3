/*
 * Launches an experiment's Java project as a Java application through the Eclipse launch framework
 * and tracks whether that run is active. setExperiment must be called first: it fills the project,
 * main class, VM and program arguments, working directory and error flag that launch reads. launch
 * builds and saves a launch configuration, appends system properties gathered from preferences,
 * starts it in run or debug mode and sends start to every listener. The runner registers itself
 * for debug events, so a TERMINATE event for its launch, or a call to terminate, reaches
 * stopListeners, which clears the running flag, sends stop and drops the selected experiment.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.MireMexRuntimePreferences;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.internal.util.ChromiumPaths;
import com.miremex.internal.util.LocaleUtils;
import com.miremex.internal.util.EncodedString;
import com.miremex.internal.util.PlatformChecks;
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

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.RuntimeProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.console.ProcessConsole;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

public class ModelRunner implements IDebugEventSetListener {

	/**
	 * Set by setExperiment and cleared by stopListeners, so after a run ends it is null until
	 * setExperiment is called again.
	 */
	private IExperiment experiment;
	/**
	 * Holds the experiment that was actually started, so stop notifications name it even if
	 * experiment has been replaced meanwhile.
	 */
	private IExperiment runningExperiment;
	private IJavaProject javaProject;
	private String mainClass;
	private ILaunch launch;
	private String vmArgs;
	private String programArgs;
	private String workingDirectory;
	private final MiremexWorkspace workspace;
	/**
	 * Volatile because isActive and handleDebugEvents read it without holding the runner's lock.
	 */
	private volatile boolean running = false;
	/**
	 * Not synchronized; listeners are notified from an array copy, so a listener may add or remove
	 * listeners during its callback.
	 */
	private List<ExperimentListener> listeners = new ArrayList<>();
	private ILaunchConfigurationType launchConfigType;
	private boolean hasErrors = false;
	private boolean debugging = false;
	private boolean profiling = false;

	public ModelRunner(MiremexWorkspace workspace) {
		this.workspace = workspace;

		launchConfigType = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);

		// Suppress opening the debug perspective when launching in debug mode
		DebugUIPlugin.getDefault().getPerspectiveManager().setLaunchPerspective(launchConfigType, "debug",
				IDebugUIConstants.PERSPECTIVE_NONE);
		
		// From here on handleDebugEvents receives the events of every launch, which is why it
		// checks the launch field before acting.
		DebugPlugin.getDefault().addDebugEventListener(this);
	}

	/**
	 * Terminates the current run when the Java package name of the model built into this runner's
	 * project changes.
	 */
	public void onJavaPackageChanged(PropertyChangeEvent event) {
		if(event.getPropertyName().equals("Java Package Name") && event.getSource() instanceof Model) {
			Model model = (Model) event.getSource();
			IJavaProject pack = model.getJavaProjectForBuild();
			if(pack.equals(javaProject)) {
				terminate();
			}
		}
	}

	public synchronized void launch(final RunMode mode) {
		// setExperiment must have been called first; it sets both fields.
		if (javaProject == null || mainClass == null)
			throw new IllegalStateException();

		// terminate ends in stopListeners, which sets experiment to null, so the selected
		// experiment is saved and restored for this launch.
		if (running) { // stop first
			IExperiment current = experiment;
			terminate();
			experiment = current;
		}

		DebugPlugin.getDefault().setDebugging(mode.isDebug());
		try {
			// A null container keeps the configuration local to the workspace metadata rather than
			// in a project file.
			final ILaunchConfigurationWorkingCopy workingCopy = launchConfigType.newInstance(null, "miremex config");
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getElementName());
			// The main type is a fixed class, not mainClass; mainClass is passed as the first
			// program argument further down.
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, new EncodedString(
					new long[] { -8237686302833385664L, 4336091598587860875L, -7012055879215530636L, 1967178946819235317L }).toString());// $NON-NLS-1$
			if (workingDirectory != null) {
				workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, workingDirectory);// $NON-NLS-1$
			}

			StringBuilder vmargs = new StringBuilder();
			if (vmArgs != null) {
				vmargs.append(vmArgs);
			}

			// Extra VM arguments are appended for a 32-bit platform and, separately, for macOS.
			if (PlatformChecks.getArch() == PlatformChecks.arch32Bit) {
				vmargs.append(new EncodedString(
						new long[] { -5348442409150288920L, 4845877032313550169L }).toString());
			}

			if (PlatformChecks.isMacOs()) {
				vmargs.append(new EncodedString(
						new long[] { -288757417517499923L, 244181411799897620L, 4154192455320987994L, -5936135903074471929L, -5371265572693401833L }).toString());
				vmargs.append(new EncodedString(
						new long[] { 357067147071829861L, 5242225275863977602L, -7691217761055988632L, 9132861496176573429L, -844273328782508698L }).toString());
			}

			if (mode.isProfile()) {
				// Profile mode needs a selected experiment to name the recording; recording files
				// from an earlier run are deleted before the recorder arguments are added.
				String modelName = this.experiment.getModel().getName();
				String recordingFilePath = FlightRecorderSupport.getRecordingFilePath(modelName);
				// clean artifacts from previous run if any
				Files.deleteIfExists(Path.of(recordingFilePath));
				Files.deleteIfExists(Path.of(FlightRecorderSupport.getLiveFileName(recordingFilePath)));

				vmargs.append(FlightRecorderSupport.getFlightRecorderJvmArgs(modelName));
			}

			// pass java properties to running application:
			final List<String[]> systemProperties = collectSystemProperties(mode);
			// The copy is taken before any property is appended, so the proxy password can be
			// masked in the log while the real value goes to the unsaved run copy below.
			StringBuilder loggedArgs = new StringBuilder(vmargs);
			// Each property except proxyPassword is appended as " -Dkey=value", where key already
			// carries the suffix added by addProperty; for example useProxy with true becomes "
			// -DuseProxy" plus the suffix and "=true".
			systemProperties
					.stream()
					.filter(p -> !p[0].startsWith("proxyPassword"))
					.map(p -> new StringBuilder(" -D").append(p[0]).append("=").append(p[1]).toString())
					.forEach(vmargs::append);
			// the proxy password is not written to the log
			for (String[] p : systemProperties) {
				String value = p[0].startsWith("proxyPassword") ? "\"***\"" : p[1];
				loggedArgs.append(" -D").append(p[0]).append("=").append(value);
			}
			
			// loggedArgs holds the same arguments as vmargs, with the password value replaced by
			// "***".
			ErrorHandlingUtils.log("Run model: " + loggedArgs);

			// The VM arguments attribute is left unset when nothing was collected.
			if (vmargs.length() > 0) {
				workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, vmargs.toString());// $NON-NLS-1$
			}
			// Program arguments are the main class, the current minute count in hex, and then the
			// experiment's arguments if they are not blank; for example "pkg.Exp 1ab3f00" for
			// minute 28,000,000.
			StringBuilder builder = new StringBuilder(mainClass);
			builder.append(' ');
			builder.append(currentMinuteHex());
			if (programArgs!=null && programArgs.trim().length()>0) {
				builder.append(' ').append(programArgs);
			}
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, builder.toString());// $NON-NLS-1$

			ILaunchConfiguration config = workingCopy.doSave();
			// The proxy password is added only to an unsaved copy of the configuration, which hands
			// the VM arguments to a Java 9 or later VM in an argument file, so the password is neither
			// saved nor on the process command line.
			for (String[] p : systemProperties) {
				if (p[0].startsWith("proxyPassword")) {
					ILaunchConfigurationWorkingCopy runCopy = config.getWorkingCopy();
					runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
							vmargs.append(" -D").append(p[0]).append("=").append(p[1]).toString());// $NON-NLS-1$
					runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_USE_ARGFILE, true);
					config = runCopy;
				}
			}
			IMarker marker = null;

			// The error marker exists only while the launch call runs and is deleted once that
			// call returns.
			if (hasErrors) {
				// mark the project with an error problem while the model has errors
				marker = javaProject.getResource().createMarker(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			}

			try {
				// Launched without a build before it (false) and registered with the launch
				// manager (true), so it shows in the debug views.
				launch = config.launch(mode.isDebug() ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE, null, false,
						true);

				// Both flags are set as soon as the launch call returns, even if one of the checks
				// below returns before the run is marked as running.
				debugging = mode.isDebug();
				profiling = mode.isProfile();

				if (marker != null) {
					marker.delete();
				}

				// No process and no debug target means nothing was started, typically because of
				// build problems, so the Problems view is opened and the runner stays not running.
				if (launch.getProcesses().length == 0 || launch.getProcesses()[0] == null) {
					if (launch.getDebugTarget() == null) {
						// nothing was launched
						openProblemView();
						return;
					}
				}

				// A run that ended during the launch call is not marked as running and no start is
				// sent.
				if (launch.isTerminated()) {
					return;
				}

				// This is the only place running becomes true, and it is set before listeners hear
				// start.
				running = true;
				runningExperiment = experiment;

				ExperimentListener[] listeners1 = listeners.toArray(new ExperimentListener[listeners.size()]);
				for (ExperimentListener l : listeners1) {
					l.start(experiment);
				}
			} catch (Throwable e) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						ErrorHandlingUtils.showErrorDialog(MireMexCorePlugin.getDefault(), 
								"Error while launching the model", e);
					}
				});
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Adds the key with the runtime suffix and quotes every value that is not a Number or Boolean;
	 * for example the string "true" becomes "\"true\"", while Boolean true stays true, and a null
	 * value becomes "\"null\"".
	 */
	private static void addProperty(List<String[]> properties, String key, Object value) {
		String valueStr = String.valueOf(value);
		if(!((value instanceof Number) ||  (value instanceof Boolean))) {
			valueStr = "\"" + valueStr + "\"";
		}
		properties.add(new String[] { String.format("%s%s", key, MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL), valueStr });
	}

	/**
	 * Builds the ordered key/value list that launch turns into -D arguments. It reads experiment,
	 * so it needs a selected experiment, and it adds optional entries only when their preferences
	 * are set.
	 */
	private List<String[]> collectSystemProperties(RunMode mode) {
		// Get preferences
		final List<String[]> systemProperties = new ArrayList<>();

		if (mode.isDebug()) {
			addProperty(systemProperties, "debug", "true");
		}

		// language id followed by the current minute code
		addProperty(systemProperties, "languageId",
				LocaleUtils.toSupportedLocaleName(Locale.getDefault()) + currentMinuteCode());
		final IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();

		// folder with local tiles should be put to the run java property
		try {
			File gisBundle = FileLocator.getBundleFile(Platform.getBundle("com.miremex.gis"));
			String tilesFolder = gisBundle.getAbsolutePath() + File.separator + "tiles";
			addProperty(systemProperties, MireMexRuntimePreferences.BUILT_IN_TILE_CACHE_PATH, tilesFolder);
		} catch (IOException e) {
			ErrorHandlingUtils.log(e);
		}

		// Set preferences for showing counters in flowcharts
		boolean showCounters = preferenceStore.getBoolean("MireMex.FlowchartCountersVisible");
		addProperty(systemProperties, "flowchartCountersVisible", Boolean.valueOf(showCounters));
		// Set preferences for flowchart port state animation
		boolean showPortStateAnimation = preferenceStore
				.getBoolean("MireMex.FlowchartPortStateAnimated");
		addProperty(systemProperties, "flowchartPortStateAnimated", Boolean.valueOf(showPortStateAnimation));
		// Set preferences for enable warnings in flowcharts
		boolean enableWarnings = preferenceStore.getBoolean("MireMex.EnableRuntimeWarnings");
		addProperty(systemProperties, "enableWarnings", Boolean.valueOf(enableWarnings));

		// Level-of-detail is always off in rendering mode, whatever the preference says.
		boolean enableObject3DLod = !mode.isRendering() && preferenceStore.getBoolean("MireMex.EnableObject3DLod");
		addProperty(systemProperties, "enableObject3DLod", Boolean.valueOf(enableObject3DLod));
		
		boolean enable2DVisibilityCheck = preferenceStore.getBoolean("MireMex.Enable2DVisibilityCheck");
		addProperty(systemProperties, "enable2DVisibilityCheck", Boolean.valueOf(enable2DVisibilityCheck));
		
		
		// Get standalone browser path from preferences
		String standaloneBrowserPath = preferenceStore.getString("MireMex.StandaloneBrowserPath");
		// An empty preference is treated as no browser configured.
		if("".equals(standaloneBrowserPath)) {
			standaloneBrowserPath = null;
		}
		String standaloneBrowserCommandArguments = null;
		// The configured browser is used only if its file exists; otherwise a detected Chromium is
		// used, and if neither is found no browser property is added.
		if(standaloneBrowserPath != null && new File(standaloneBrowserPath).exists()) {
			standaloneBrowserCommandArguments = preferenceStore.getString("MireMex.StandaloneBrowserCommandArguments");
		} else {
			// fall back to a detected Chromium
			final Optional<String> toolchainChromiumPath = ChromiumPaths.findChromiumPath();
			if(toolchainChromiumPath.isPresent()) {
				standaloneBrowserPath = SharedUtils.getChromiumExecutablePath(toolchainChromiumPath.get());
				standaloneBrowserCommandArguments = SharedUtils.getChromiumExecutableArguments();
			}
		}
		if(standaloneBrowserPath != null) {
			// Backslashes become forward slashes, so a Windows path such as C:\b\c.exe is passed
			// as C:/b/c.exe.
			addProperty(systemProperties, "standaloneBrowserPath", standaloneBrowserPath.replace('\\', '/'));
			
			if(standaloneBrowserCommandArguments != null) {
				addProperty(systemProperties, "standaloneBrowserCommandArguments", standaloneBrowserCommandArguments);
			}
		}
		
		int socketPort = preferenceStore.getInt("MireMex.IncomingDataPort");
		addProperty(systemProperties, "miremexIncomingPort", Integer.valueOf(socketPort));
		
		// Get browser user data path
		addProperty(systemProperties, "browserUserDataPath",
				SharedUtils.getChromiumUserDataArgument(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString()));
		
		// standalone service port
		final int standaloneServerPort = preferenceStore.getInt("MireMex.StandaloneServerPort");
		// Only a positive port is passed; zero or a negative value leaves the property out.
		if (standaloneServerPort > 0) {
			addProperty(systemProperties, "standaloneServerPort", Integer.valueOf(standaloneServerPort));
		}

		Model model = experiment.getModel();
		final OmniverseConnector omniverseConnector = ModelUtilities.getModelOmniverseConnector(model);
		// The connector port is passed only when the model has a connector with a positive port.
		if(omniverseConnector != null && omniverseConnector.getConnectorPort() > 0){
			// standalone omni.connector port
			addProperty(systemProperties, "standaloneOmniConnectorPort",
					Integer.valueOf(omniverseConnector.getConnectorPort()));
		}
		
		// some properties are different in rendering mode:
		if(mode.isRendering()) {
			// Rendering mode adds its own standaloneServerPort entry after any added earlier,
			// taken from the static server port preference.
			addProperty(systemProperties, "pauseExperimentAtStart", Boolean.valueOf(true));
			addProperty(systemProperties, "startBrowser", Boolean.valueOf(false));
			addProperty(systemProperties, "standaloneServerPort", Integer.valueOf(preferenceStore.getInt("MireMex.StandaloneStaticServerPort")));
		}

		// Pass proxy preferences to java properties:
		final boolean useProxy = preferenceStore.getBoolean("MireMex.UseProxy");
		addProperty(systemProperties, "useProxy", Boolean.valueOf(useProxy));
		if(useProxy) {
			addProperty(systemProperties, "proxy", preferenceStore.getString("MireMex.HostName"));
			addProperty(systemProperties, "proxyPort", preferenceStore.getString("MireMex.PortNumber"));
			addProperty(systemProperties, "proxyBypassAddresses", preferenceStore.getString("MireMex.ProxyBypassAdresses"));
			String proxyLogin = preferenceStore.getString("MireMex.Login");
			// Login and password are passed only when a login is set; the password entry is the
			// one launch keeps off the saved configuration and the log.
			if(proxyLogin != null && !proxyLogin.isEmpty()) {
				addProperty(systemProperties, "proxyLogin", proxyLogin);
				addProperty(systemProperties, "proxyPassword", preferenceStore.getString("MireMex.Password"));
			}

			boolean skipProxyBasicAuth = preferenceStore.getBoolean("MireMex.SkipProxyBasicAuth");
			if(skipProxyBasicAuth) {
				addProperty(systemProperties, "proxySkipBasicAuth", Boolean.valueOf(skipProxyBasicAuth));
			}
		}
		int numberOfProcessors = Runtime.getRuntime().availableProcessors();
		int parallelWorkersNumber = preferenceStore.getInt("MireMex.NumberOfProcessors");
		// set system property only if not equals to default:
		if(parallelWorkersNumber != numberOfProcessors) {
			addProperty(systemProperties, "parallelWorkersCount", Integer.valueOf(parallelWorkersNumber));
		}
		
		return systemProperties;
	}

	/**
	 * Does nothing unless the auto-open preference is on; the view is shown later on the UI
	 * thread, and only if there is an active window.
	 */
	private void openProblemView() {
		IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
		boolean autoOpen = preferenceStore.getBoolean("MireMex.ProblemViewAutoOpen");
		if (autoOpen) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// open Problems view
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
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
	 * Returns "0" plus a base-36 code of the current minute count with its significant bits
	 * reversed, or "" when the count is zero or negative. For 6 minutes (binary 110): highest bit
	 * 2, reversed bits 011 = 3, marker 3 | 8 = 11, result "0b".
	 */
	private static final String currentMinuteCode() {
		int minutes = (int)(new Date().getTime() / (1000 * 60));
		if (minutes < 0) { return ""; }
		// index of the highest set bit
		int highestBit;
		// The loop body is empty; the condition scans down from bit 31 and parses as (minutes & (1
		// << highestBit)) == 0.
		for (highestBit = 31; highestBit >= 0 && (minutes & 1 << highestBit) == 0; highestBit--) {
		}
		if (highestBit < 0) { return ""; }
		// reverse the significant bits
		int reversed = 0;
		for (int i = 0; i <= highestBit; i++) {
			// Parses as ((minutes >> (highestBit - i)) & 1) << i, moving bit highestBit - i to
			// position i.
			reversed |= (minutes >> highestBit - i & 1) << i;
		}
		// a marker bit above the reversed bits keeps their length, written in base 36
		return "0" + Integer.toString(reversed | 1 << highestBit + 1, 36);
	}

	/**
	 * Returns the minutes since the epoch as lowercase hex with no prefix; for example 28,000,000
	 * gives "1ab3f00".
	 */
	private static final String currentMinuteHex() {
		int msTime = (int)(new Date().getTime() / (1000 * 60));
		return Integer.toHexString(msTime);
	}

	/**
	 * Shows the launch's last process in a new console after removing every existing console; does
	 * nothing when the launch has no process.
	 */
	private void showConsole() {
		int count = launch.getProcesses().length;
		if (count == 0)
			return;
		IProcess process = launch.getProcesses()[count - 1];

		ConsoleColorProvider provider = new ConsoleColorProvider();
		ProcessConsole console = new ProcessConsole(process, provider);
		IConsoleManager consolemanager = ConsolePlugin.getDefault().getConsoleManager();
		consolemanager.removeConsoles(consolemanager.getConsoles());
		consolemanager.addConsoles(new IConsole[] { console });
		console.activate();
	}

	public String getMainClass() {
		return mainClass;
	}

	private void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public IJavaProject getJavaProject() {
		return javaProject;
	}

	private void setJavaProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}

	public IExperiment getExperiment() {
		return experiment;
	}
	
	/**
	 * Obtains a process id of the running experiment.
	 * @return process id.
	 */
	public long getProcessId() 
	{
		// Reads the private fProcess field of RuntimeProcess by reflection to reach the operating
		// system process. It needs a launch with at least one process, and any failure, such as no
		// launch yet or a process of another type, is rethrown unchecked.
		try {
			IProcess process = this.launch.getProcesses()[0];
			Field fProcess = RuntimeProcess.class.getDeclaredField("fProcess"); //$NON-NLS-1$
	        fProcess.setAccessible(true);
	        java.lang.Process sysProcess = (java.lang.Process) fProcess.get(process);
	        return sysProcess.toHandle().pid();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void setExperiment(IExperiment experiment) {
		// Copies everything launch needs from the experiment; a null experiment fails here.
		this.experiment = experiment;
		Model model = experiment.getModel();
		IJavaProject prj = model.getJavaProjectForBuild();
		setJavaProject(prj);
		// For example, package "model1" and experiment "Simulation" give "model1.Simulation".
		setMainClass(model.getJavaPackageName() + "." + experiment.getName());
		// The maximum memory is appended in megabytes; experiment arguments "" and 2048 give "
		// -Xmx2048m".
		setVmArgs(experiment.getVmArgs() + " -Xmx" + experiment.getMaximumMemory() + "m");
		setProgramArgs(experiment.getCommandLineArguments());
		setWorkingDirectory(model.getModelFolder());
		setHasErrors(((Model) model).hasErrors());
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public boolean isActive() {
		// Reads the volatile flag without the lock, so it does not wait while launch or terminate
		// is running.
		return running;
	}

	public synchronized void terminate() {
		// Does nothing unless a run is active and its launch can still be terminated.
		if (!isRunning() || launch == null || !launch.canTerminate())
			return;

		try {
			launch.terminate();
			debugging = false;
		} catch (DebugException e) {
			// A failed terminate is logged and listeners are still stopped.
			ErrorHandlingUtils.log(e);
		}
		stopListeners();
	}

	private void stopListeners() {
		// The running check makes a second call, from terminate and from the TERMINATE event,
		// return without notifying twice.
		if (!running)
			return;
		try {
			// running is cleared before listeners are called, so they see the run as stopped.
			running = false;

			ExperimentListener[] listeners1 = listeners.toArray(new ExperimentListener[listeners.size()]);
			for (ExperimentListener l : listeners1) {
				l.stop(runningExperiment);
			}
		} finally {
			// The selected experiment is cleared even if a listener throws.
			experiment = null;
		}
	}

	private void setVmArgs(String vmArgs) {
		this.vmArgs = vmArgs;
	}

	private void setProgramArgs(String programArgs) {
		this.programArgs = programArgs;

	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	private void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;

	}

	public void addListener(ExperimentListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Listener must be not null");
		// A listener already registered is not added again.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(ExperimentListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Listener must be not null");
		listeners.remove(listener);
	}

	public void handleDebugEvents(DebugEvent[] events) {
		for(DebugEvent e : events) {
			// Acts only on a TERMINATE event when the runner's own launch has ended; events from
			// other launches are ignored.
			if (e.getKind() == DebugEvent.TERMINATE && launch != null && launch.isTerminated()) {
				stopListeners();
			}
		}
	}

	private void setHasErrors(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}
	
	public boolean isProfilingRunning() {
		// profiling is never reset after a run, so isProfiling reports the last launch's mode
		// while this method also requires an active run.
		if(running) {
			return isProfiling();
		}
		
		return false;
	}
	
	public boolean isProfiling() {
		return profiling;
	}
	
	public boolean isDebugging() {
		// debugging is reset only by terminate, so the running check hides a stale value after the
		// process ends by itself.
		if(running) {
			return debugging;
		}
		
		return false;
	}

	// rethrows any throwable, checked ones included, without wrapping
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable propagates unchanged;
		// callers write throw sneakyThrow(t) only so the compiler sees the method end.
		throw (T) thrown;
	}

}
