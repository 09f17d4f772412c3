/*
 * Singleton that turns a configured experiment into an Eclipse Java launch and reports that
 * launch's lifecycle to registered listeners. setExperiment must run first: it derives the Java
 * project, experiment class name, VM and program arguments and working directory from the
 * experiment and its model, and launch refuses to run without them. launch stops any running
 * experiment, builds a fresh launch configuration whose VM arguments carry runtime preferences as
 * -D system properties, saves and starts it, then calls start on each listener. Stopping arrives
 * either through terminate or through the TERMINATE debug event this object receives as a debug
 * event listener, and both paths end in notifyStopped.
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
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.IExperiment;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.resources.IMarker;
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
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.console.ProcessConsole;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstall2;
import org.eclipse.jdt.launching.JavaRuntime;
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

/**
 * This is an experiment launcher class. It can launch an experiment, make sure
 * only one instance of this experiment is being run.
 * <p>
 * The only way to obtain an instance of this class is
 * {@link #getInstance()} method
 * </p>
 * <p>
 * To let other objects listen experiment lifecycle, this class allows
 * registering listeners via {@link #addListener(ExperimentListener)} method.
 * </p>
 * 
 */
public class ExperimentLauncher implements IDebugEventSetListener {
    /**
     * The experiment configured by setExperiment; notifyStopped sets it back to null, so it must
     * be configured again before the next launch.
     */
    private IExperiment experiment;
    /**
     * The experiment handed to listeners' start; notifyStopped passes this same object to stop,
     * whatever experiment holds by then.
     */
    private IExperiment runningExperiment;
    private IJavaProject javaProject;
    private String mainClassName;
    /**
     * The most recent launch; terminate, attachConsole and handleDebugEvents all act on it.
     */
    private ILaunch launch;
    private String vmArgs;
    private String commandLineArgs;
    private String workingDirectory;
    /**
     * Set only after a launch yields a live process or debug target; it gates the restart in
     * launch, terminate and notifyStopped.
     */
    private boolean running = false;
    private static ExperimentLauncher instance;
    private List<ExperimentListener> listeners = new ArrayList<ExperimentListener>();
    private ILaunchConfigurationType launchConfigType;
    /**
     * Created and registered with the workspace on the first launch, then kept for every later
     * launch.
     */
    private PropertyChangeListener workspaceListener = null;
    /**
     * Copied from model.hasErrors() in setExperiment; when true, launch puts an error marker on
     * the project around the launch call.
     */
    private boolean markProblems = false;
    /**
     * Mode of the last launch; read through isDebugging, which hides it once running is false.
     */
    private boolean debugging = false;
    
    /**
     * Runs once, through getInstance. Setting the debug-mode launch perspective of the Java
     * application type to none keeps debug launches from switching the workbench perspective, and
     * registering as a debug event listener routes terminations into handleDebugEvents.
     */
    private ExperimentLauncher() {
        launchConfigType = DebugPlugin.getDefault()
            .getLaunchManager().getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
        DebugUIPlugin.getDefault().getPerspectiveManager()
            .setLaunchPerspective(launchConfigType, ILaunchManager.DEBUG_MODE, IDebugUIConstants.PERSPECTIVE_NONE);
        DebugPlugin.getDefault().addDebugEventListener(this);
    }

    /**
     * Launches configured experiment. If experiment is already running, it
     * restarts experiment.
     * 
     * @param debug
     *            specifies whether to start experiment in debug mode.
     * @throws IllegalStateException
     *             if no experiment is configured
     */
    public synchronized void launch(boolean debug) throws CoreException {
        // Both values are set only by setExperiment, so calling launch before any experiment is
        // configured fails here.
        if (javaProject == null || mainClassName == null) {
            throw new IllegalStateException();
        }
        if(running) {
            // terminate ends in notifyStopped, which nulls experiment, so the current one is saved
            // and put back to relaunch the same experiment.
            IExperiment current = experiment;
            terminate(); // should we ask user ?
            experiment = current;
        }
        
        ILaunchConfigurationWorkingCopy wcopy;
        if(workspaceListener == null) {
            workspaceListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent event) {
                    // A package-name change on a model whose build project is the launched one
                    // terminates the run; mainClassName was built from that package name in
                    // setExperiment.
                    if(event.getPropertyName().equals("Java Package Name")) {
                        if(event.getSource() instanceof Model) {
                            Model m = (Model) event.getSource();
                            if(m != null && m.getJavaProjectForBuild() != null && m.getJavaProjectForBuild().equals(javaProject)) {
                                terminate();
                            }
                        }
                    }
                }
            };
            MiremexWorkspace.getWorkspace().addPropertyChangeListener(workspaceListener);
        }
        
        // Sets the debug plugin's global debugging flag to match the requested mode before the
        // configuration is built.
        DebugPlugin.getDefault().setDebugging(debug);
        
        // A new configuration with no container is made on every launch; the experiment class goes
        // into the program arguments, while the main type below comes from a fixed encoded value.
        wcopy = launchConfigType.newInstance(null, "miremex config");
        wcopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,
                    javaProject.getElementName());
        wcopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,
                    new EncodedString(new long[]{-8237686302833385664L, 4336091598587860875L, -7012055879215530636L,
                    1967178946819235317L}).toString());
        
        if (workingDirectory != null) {
            wcopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,
                        workingDirectory);
        }
        // VM arguments start from the experiment's own arguments plus its -Xmx setting; each later
        // fragment begins with a space, so fragments join correctly even when vmArgs is null.
        StringBuilder sb = new StringBuilder();
        if (vmArgs != null) {
            sb.append(vmArgs);
        }
        // Extra VM flags depend on the edition code and OS type from PlatformHelper; any other
        // values add nothing.
        if (PlatformHelper.getEditionCode() == 1011) {
            sb.append(new EncodedString(new long[]{-5348442409150288920L, 4845877032313550169L}).toString());
        }
        
        switch(PlatformHelper.getOsType()) {
        case 456:
            sb.append(new EncodedString(new long[]{-288757417517499923L, 244181411799897620L,
                    4154192455320987994L, -5936135903074471929L, -5371265572693401833L}).toString());
            sb.append(new EncodedString(new long[]{357067147071829861L, 5242225275863977602L,
                    -7691217761055988632L, 9132861496176573429L, -844273328782508698L}).toString());
            break;
        default:
            break;
        }
        // For this edition a flag is added only when the default VM install reports a Java version
        // not starting with "1.", the numbering used from Java 9 on; the loop finds the default
        // among its type's installs by identity.
        if(PlatformHelper.getEditionCode() == 1213) {
            final IVMInstall dfltInstall = JavaRuntime.getDefaultVMInstall();
            if(dfltInstall != null) {
                IVMInstall[] all = dfltInstall.getVMInstallType().getVMInstalls();
                for(IVMInstall inst : all) {
                    if (inst==dfltInstall) {
                        if(inst instanceof IVMInstall2) {
                            if(!((IVMInstall2)inst).getJavaVersion().startsWith("1.")) {
                                sb.append(new EncodedString(new long[]{8762133494000938022L, 4675071834814792787L,
                                        -6939361005727734120L, -349360641923711203L}).toString());
                            }
                        }
                    }
                }
            }
        }
        
        // Debug launches get one more fixed VM flag.
        if(debug) {
            sb.append(new EncodedString(new long[]{2592802946027860463L, -481066248763800653L, 7436440265898914389L,
                    -9165374893071126503L}).toString());
        }
        // Each property follows the pattern -D<name><suffix>=<value>. Here the value is the
        // supported locale name with the encodeMinuteStamp output appended directly, with no
        // separator.
        sb.append(" -D").append("languageId").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=')
            .append(LocaleUtils.toSupportedLocaleName(Locale.getDefault())).append(encodeMinuteStamp());
        
        IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
        sb.append(" -D").append("flowchartCountersVisible").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
            .append('=').append(preferenceStore.getBoolean("MireMex.FlowchartCountersVisible"));
        
        // The built-in tile cache is the tiles folder inside the GIS plugin's bundle location,
        // quoted so spaces in the path survive; if the bundle file cannot be resolved, the
        // IOException is only logged and the property is left out.
        MireMexGISPlugin gisPlugin = MireMexGISPlugin.getDefault();
        try {
            File file = FileLocator.getBundleFile(gisPlugin.getBundle());
            sb.append(" -D").append(MireMexRuntimePreferences.BUILT_IN_TILE_CACHE_PATH)
                .append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=')
                .append("\"" + file.getAbsolutePath() + File.separator + "tiles" + "\"");
        } catch (IOException e) {
            ErrorHandlingUtils.log(gisPlugin, e.getLocalizedMessage());
        }
        
        sb.append(" -D").append("flowchartPortStateAnimated")
            .append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=')
            .append(preferenceStore.getBoolean("MireMex.FlowchartPortStateAnimated"));
        sb.append(" -D").append("enableWarnings")
            .append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=')
            .append(preferenceStore.getBoolean("MireMex.EnableRuntimeWarnings"));
        sb.append(" -D").append("enableObject3DLod")
            .append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=')
            .append(preferenceStore.getBoolean("MireMex.EnableObject3DLod"));
                
        // An empty preference string means no browser is configured and becomes null.
        String standaloneBrowserExecutable = preferenceStore.getString("MireMex.StandaloneBrowserPath");
        if("".equals(standaloneBrowserExecutable)) {
            standaloneBrowserExecutable = null;
        }
        String standaloneBrowserParameters = null;
        // A configured browser is used only when its file exists, together with the user's
        // argument preference; otherwise, including an unset path, a browser found by
        // ChromiumSupport supplies both path and arguments, and if none is found neither property
        // is written.
        if(standaloneBrowserExecutable != null && (new File(standaloneBrowserExecutable)).exists()) {
            standaloneBrowserParameters = preferenceStore.getString("MireMex.StandaloneBrowserCommandArguments");
        } else {
            Optional<String> cr = ChromiumSupport.findChromiumPath();
            if(cr.isPresent()) {
                standaloneBrowserExecutable = SharedUtils.getChromiumExecutablePath(cr.get());
                standaloneBrowserParameters = SharedUtils.getChromiumExecutableArguments();
            }
        }
        if(standaloneBrowserExecutable != null) {
            // Backslashes become forward slashes before quoting, e.g. C:\b\x.exe is passed as
            // C:/b/x.exe.
            standaloneBrowserExecutable = standaloneBrowserExecutable.replace('\\', '/');
            appendQuotedProperty(sb, "standaloneBrowserPath", standaloneBrowserExecutable);
            
            if(standaloneBrowserParameters != null) {
                appendQuotedProperty(sb, "standaloneBrowserCommandArguments", standaloneBrowserParameters);
            }
        }
        
        // The incoming data port is always passed, quoted, even when the preference reads 0.
        appendQuotedProperty(sb, "miremexIncomingPort",
                Integer.toString(MireMexPreferences.getPreferenceStore().getInt("MireMex.IncomingDataPort")));
        // Derived from the file-system location of the workspace root.
        appendQuotedProperty(sb, "browserUserDataPath",
            SharedUtils.getChromiumUserDataArgument(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString()));
        
        int localPort = preferenceStore.getInt("MireMex.StandaloneServerPort");
        // A zero or negative port leaves the property out.
        if (localPort > 0) {
            appendIntProperty(sb, "standaloneServerPort", localPort);
        }
        
        boolean proxyEnabled = preferenceStore.getBoolean("MireMex.UseProxy");
        // The flag is always written, so the runtime gets an explicit false when the proxy is off.
        sb.append(" -D").append("useProxy").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append("=").append(proxyEnabled);
        String proxyPassword = null;
        if(proxyEnabled) {
            sb.append(" -D").append("proxy").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                .append("=").append(preferenceStore.getString("MireMex.HostName"));
            sb.append(" -D").append("proxyPort").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                .append("=").append(preferenceStore.getString("MireMex.PortNumber"));
            sb.append(" -D").append("proxyBypassAddresses").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                .append("=").append(preferenceStore.getString("MireMex.ProxyBypassAdresses"));
            // A login is passed only when non-empty, and only then is the password read; an empty
            // login leaves proxyPassword null and skips the password step after saving.
            String proxyLogin = preferenceStore.getString("MireMex.Login");
            if(proxyLogin != null && !proxyLogin.isEmpty()) {
                sb.append(" -D").append("proxyLogin").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                    .append("=").append(proxyLogin);
                proxyPassword = preferenceStore.getString("MireMex.Password");
            }
            boolean skipProxyBasicAuth = preferenceStore.getBoolean("MireMex.SkipProxyBasicAuth");
            // Written only when true.
            if(skipProxyBasicAuth) {
                sb.append(" -D").append("proxySkipBasicAuth").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                .append("=").append(skipProxyBasicAuth);
            }
        }
        
        // The worker count is passed only when the preference differs from this process's
        // available processors: with 8 processors, a preference of 4 writes parallelWorkersCount=4
        // and a preference of 8 writes nothing.
        int jvmCores = Runtime.getRuntime().availableProcessors();
        int coresNum = preferenceStore.getInt("MireMex.NumberOfProcessors");
        if(coresNum != jvmCores) {
            appendIntProperty(sb, "parallelWorkersCount", coresNum);
        }
        
        if(sb.length() > 0) {
            wcopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
                        sb.toString());
        }
        // Program arguments are the experiment class name, the current minute count in hex, then
        // the user arguments when not blank, e.g. "a.b.Sim 1a2b3c --fast".
        StringBuilder sb2 = new StringBuilder(mainClassName);
        sb2.append(' ').append(minuteStampHex());
        if (commandLineArgs!=null && commandLineArgs.trim().length()>0)
            sb2.append(' ').append(commandLineArgs);
        wcopy.setAttribute(
                    IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
                    sb2.toString());
        // A CoreException from saving, or from creating the marker below, propagates to the
        // caller, whereas failures inside the try are shown in a dialog instead.
        ILaunchConfiguration lcfg = wcopy.doSave();
        // The proxy password is added only to an unsaved copy of the configuration, which hands the
        // VM arguments to a Java 9 or later VM in an argument file, so the password is neither saved
        // nor on the process command line.
        if(proxyPassword != null) {
            ILaunchConfigurationWorkingCopy runCopy = lcfg.getWorkingCopy();
            runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
                        sb.append(" -D").append("proxyPassword").append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL)
                            .append("=").append(proxyPassword).toString());
            runCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_USE_ARGFILE, true);
            lcfg = runCopy;
        }
        IMarker marker = null;
        // When the model reports errors, an error-severity Java problem marker goes on the project
        // before launching and is deleted once the launch call returns.
        if(markProblems) {
            marker = javaProject.getResource().createMarker(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER);
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        }
        try {
            // Arguments are the mode, no progress monitor, build=false so no build runs first, and
            // register=true so the launch manager registers the launch.
            launch = lcfg.launch((debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE),
                null, false, true);
            // Recorded whether or not the launch turns out to be live.
            debugging = debug;
            if(marker != null) {
                marker.delete(); // remove the problem marker
            }
            // A launch counts as started when it has a non-null first process or a debug target;
            // if it has already terminated, running stays false and no listener is told, and with
            // neither the problem view may open.
            if((launch.getProcesses().length != 0 && launch.getProcesses()[0] != null) || launch.getDebugTarget() != null) {
                if (!launch.isTerminated()) {
                    running = true;
                    runningExperiment = experiment;
                    // Listeners are iterated over a copy, so one that adds or removes listeners
                    // inside start does not disturb the loop.
                    ExperimentListener[] ll = listeners.toArray(new ExperimentListener[listeners.size()]);
                    for (ExperimentListener listener : ll) {
                        listener.start(experiment);
                    }
                }
            } else {
                showProblemView();
            }
        } catch(final Throwable t) {
            // The failure is not rethrown; asyncExec posts the error dialog to the UI thread
            // whatever thread launch runs on.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    ErrorHandlingUtils.showErrorDialog(MireMexCorePlugin.getDefault(), "Error while launching the model", t);
                }
            });
        }
    }
    
    /**
     * Writes " -D", the name, the shared suffix and '=', and returns the builder so the caller
     * appends the value.
     */
    private static StringBuilder appendSystemProperty(final StringBuilder sb, final String name) {
        return sb.append(" -D").append(name).append(MireMexRuntimePreferences.SYSTEM_PROP_SUFFIX_XJAL).append('=');
    }
    
    /**
     * Double quotes keep a value containing spaces as a single argument.
     */
    private void appendQuotedProperty(final StringBuilder sb, final String name, final Object value) {
        appendSystemProperty(sb, name).append('"').append(value).append('"');
    }
    
    /**
     * Integers are written unquoted.
     */
    private static void appendIntProperty(final StringBuilder sb, final String name, final int value) {
        appendSystemProperty(sb, name).append(value);
    }
    
    private static void appendBooleanProperty(final StringBuilder sb, final String name, final boolean value) {
        appendSystemProperty(sb, name).append(value);
    }
    
    private void showProblemView() {
        IPreferenceStore preferenceStore = MireMexPreferences.getPreferenceStore();
        // The view opens only when the auto-open preference is set; the work runs on the UI thread
        // via asyncExec, is skipped when no workbench window is active, and a view that fails to
        // open is only logged.
        if(preferenceStore.getBoolean("MireMex.ProblemViewAutoOpen")) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    if(win != null) {
                        IWorkbenchPage page = win.getActivePage();
                        try {
                            IViewPart part = page.showView("com.miremex.views.problem.ProblemView");
                            page.bringToTop(part);
                        } catch (PartInitException ex) {
                            ErrorHandlingUtils.log(ex);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Encodes the current time in minutes with its bits reversed, in base 36 with a leading '0'.
     */
    private static final String encodeMinuteStamp() {
        // Minutes since the epoch, narrowed to int; a negative result yields an empty stamp.
        int minTimestamp = (int)(new Date().getTime() / 60000L);
        if(minTimestamp < 0) {
            return "";
        }
        int topBitIdx = 31;
        // Finds the highest set bit; zero has none and also yields an empty stamp.
        while(topBitIdx >= 0 && (minTimestamp & (1 << topBitIdx)) == 0) {
            topBitIdx -= 1;
        }
        if(topBitIdx < 0) {
            return "";
        }
        int encoded = 0;
        // Reverses bits 0..topBitIdx: bit topBitIdx-j of the input becomes bit j of the result.
        for(int j = 0; j <= topBitIdx; ++j) {
            encoded |= ((minTimestamp >> (topBitIdx - j)) & 1) << j;   
        }
        // A marker bit above the reversed bits keeps their length, since reversal can create
        // leading zeros. For 6 (110): topBitIdx is 2, reversed 011 = 3, the marker makes 1011 =
        // 11, base 36 gives "b", result "0b".
        encoded |= 1 << (topBitIdx + 1);
        return '0' + Integer.toString(encoded, 36);
    }
    
    private static final String minuteStampHex() {
        // Same minute count as encodeMinuteStamp but in plain hex, e.g. 255 gives "ff"; each
        // method reads the clock itself, so a minute boundary can fall between the two calls.
        int minTimestamp = (int)(new Date().getTime() / 60000L);
        return Integer.toHexString(minTimestamp);
    }
    
    private void attachConsole() {
        // With no processes there is nothing to show.
        int npr = launch.getProcesses().length;
        if (npr == 0)
            return;

        // The last process of the launch is the one shown.
        IProcess process = launch.getProcesses()[npr - 1];

        /*
         * Create a ConsoleColorProvider and a Console
         */
        ConsoleColorProvider colorProvider = new ConsoleColorProvider();
        ProcessConsole console = new ProcessConsole(process, colorProvider);

        /*
         * Get the ConsoleManager and add our new Console.
         */
        IConsoleManager consoleManager = ConsolePlugin.getDefault()
                    .getConsoleManager();

        /*
         * remove all existing consoles if they are there
         */
        consoleManager.removeConsoles(consoleManager.getConsoles());

        // Activating brings the new console to the front of the console view.
        consoleManager.addConsoles(new IConsole[] { console });
        console.activate();
    }

    public String getMainClassName() {
        return mainClassName;
    }

    private void setMainClassName(String mainClassName) {
        this.mainClassName = mainClassName;
    }

    public IJavaProject getJavaProject() {
        return javaProject;
    }

    private void setJavaProject(IJavaProject javaProject) {
        this.javaProject = javaProject;
    }

    /**
     * @return the experiment
     */
    public IExperiment getExperiment() {
        return experiment;
    }

    /**
     * @param experiment the experiment to set
     */
    public void setExperiment(IExperiment experiment) {
        // The experiment must be non-null with a model; every derived value below is recomputed on
        // each call and replaces the previous configuration.
        this.experiment = experiment;
        Model model = experiment.getModel();
        setJavaProject(model.getJavaProjectForBuild());
        // The class name is the model's package plus the experiment name, e.g. package a.b and
        // experiment Sim give a.b.Sim.
        setMainClassName(model.getJavaPackageName() + "." +
            experiment.getName());
        // The memory limit follows the experiment's own VM arguments, e.g. a maximum of 2048
        // appends " -Xmx2048m".
        this.setVmArgs(experiment.getVmArgs() + " -Xmx" +
                    experiment.getMaximumMemory() + "m");
        this.setCommandLineArgs(experiment.getCommandLineArguments());
        // The model folder becomes the launch working directory.
        this.setWorkingDirectory(model.getModelFolder());
        setMarkProblems(model.hasErrors());
    }
    
    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void terminate() {
        // Does nothing unless a running, terminable launch exists. notifyStopped runs even when
        // terminate throws DebugException, so listeners still get stop after a failed termination.
        if(isRunning() && launch != null && launch.canTerminate()) {
            try {
                launch.terminate();
                debugging = false;
            } catch (DebugException e) {
                ErrorHandlingUtils.log(e);
            }
            notifyStopped();
        }
    }
    
    /**
     * The running flag makes this method idempotent, since both terminate and the TERMINATE debug
     * event may call it. The experiment is cleared even if a listener throws, so a new
     * setExperiment call is required before the next launch; launch restores it itself when it
     * restarts a running experiment.
     */
    private void notifyStopped() {
        if(!running) {
           return; 
        }
        running = false;
        try {
            ExperimentListener[] ll = listeners.toArray(new ExperimentListener[listeners.size()]);
            for (ExperimentListener listener : ll) {
                listener.stop(runningExperiment);
            }
        } finally {
            experiment = null;
        }
    }

    private void setVmArgs(String vmArgs) {
        this.vmArgs = vmArgs;
    }

    private void setCommandLineArgs(String commandLineArgs) {
        this.commandLineArgs = commandLineArgs;
    }
    
    public String getWorkingDirectory() {
        return workingDirectory;
    }

    private void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    /**
     * Creates the single instance lazily under a class lock, checked again inside the lock so
     * concurrent first calls build and register only one launcher.
     */
    public static ExperimentLauncher getInstance() {
        if(instance == null) {
            synchronized(ExperimentLauncher.class) {
                if(instance == null) {
                    instance = new ExperimentLauncher();
                }
            }
        }
        return instance;
    }
    
    /**
     * Adds listener to the listeners list
     * 
     * @param listener
     *            listener to add
     * @throws IllegalArgumentException
     *             if listener is <code>null</code>
     */
    public void addListener(ExperimentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }
        // Duplicates, by equals, are ignored, so each listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes listener from the listeners list
     * 
     * @param listener
     *            listener to remove
     * @throws IllegalArgumentException
     *             if listener is <code>null</code>
     */
    public void removeListener(ExperimentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be not null");
        }
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void handleDebugEvents(DebugEvent[] events) {
        for(DebugEvent event : events) {
            // TERMINATE events from any launch arrive here, but only the current launch reporting
            // terminated stops the experiment; repeated events are absorbed by the running check
            // in notifyStopped.
            if(event.getKind() == DebugEvent.TERMINATE && launch != null && launch.isTerminated()) {
                notifyStopped();
            }
        }
    }

    private void setMarkProblems(boolean markProblems) {
        this.markProblems = markProblems;
    }
    
    public boolean isDebugging() {
        // debugging is cleared only in terminate, so after a process ends on its own it can stay
        // true; checking running first reports false in that case.
        if(!running) {
            return false;
        }
        return debugging;
    }
}
