/*
 * Builds the file paths, jcmd command lines and JVM arguments that profile a model run with Java
 * Flight Recorder. Recordings go in the workspace root folder, and the file is named after the
 * model with everything but letters and digits removed. One option list from buildRecorderOptions
 * feeds both the jcmd JFR.start command for a running process and the -XX:StartFlightRecording
 * argument for a new VM. Start and stop use the same recording name, so a stop finds the recording
 * that a start made.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.internal.util.PlatformHelper;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;

/**
 * This encapsulates all commands related to Java Flight Recorder.
 */
public final class FlightRecorderCommands {

    /**
     * Turns backslashes into forward slashes, so a location such as C:\ws becomes C:/ws before it
     * is placed inside quoted JVM options.
     */
    public static String getWorkspacePath() {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        return root.getLocation().toString().replace('\\', '/');
    }

    public static String getRecordingFilePath(String modelName) {
        final String directory = getWorkspacePath();
        // Removes every character outside A-Z, a-z and 0-9, so "My Model-2" gives
        // <workspace>/MyModel2.jfr. A name with none of those characters gives just ".jfr".
        final String cleanModelName = modelName.replaceAll("[^a-zA-Z0-9]", "");
        return Path.of(directory, cleanModelName + ".jfr").toString();
    }

    public static String getLiveFilePath(String recordingFilePath) {
        // ModelLauncher deletes both this file and the recording file before each profiled launch.
        return recordingFilePath + ".live";
    }

    @SneakyThrows
    private static List<String> buildRecorderOptions(String modelName) {
        // The profile.jfc settings file is resolved inside the resources folder of the core plugin
        // bundle. @SneakyThrows lets an IOException from getBundleFile or getCanonicalPath
        // propagate unchecked.
        File bundleFile = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
        File customFile = new File(bundleFile, "/resources/profile.jfc");

        final String path = getRecordingFilePath(modelName);
        final String customSettings = customFile.getCanonicalPath().replace('\\', '/');

        var options = new ArrayList<String>();
        options.add("disk=true");
        options.add("dumponexit=true");
        options.add("maxsize=1g");
        options.add("path-to-gc-roots=true");
        // Each path is wrapped as a double-quoted value inside single quotes, so it stays one
        // option value when the options are later joined with commas.
        options.add(String.format("filename='\"%s\"'", path));
        options.add(String.format("settings='\"%s\"'", customSettings));
        options.add(String.format("name=%s", getRecordingName(modelName)));

        return options;
    }

    public static List<String> buildStopCommand(long pid, String modelName) {
        var cmd = new ArrayList<String>();
        // jcmd is taken from the same directory as the Java binary that PlatformHelper reports.
        cmd.add(Path.of(PlatformHelper.getJavaBinaryPath()).getParent().resolve("jcmd").toString());
        cmd.add(String.format("%d", pid));
        cmd.add("JFR.stop");
        cmd.add(String.format("name=%s", getRecordingName(modelName)));

        return cmd;
    }

    public static List<String> buildStartCommand(long pid, String modelName) {
        var cmd = new ArrayList<String>();
        cmd.add(Path.of(PlatformHelper.getJavaBinaryPath()).getParent().resolve("jcmd").toString());
        cmd.add(String.format("%d", pid));
        cmd.add("JFR.start");
        cmd.addAll(buildRecorderOptions(modelName));

        return cmd;
    }

    /**
     * Produces the comma-joined form used after -XX:StartFlightRecording=, for example
     * disk=true,dumponexit=true,maxsize=1g,...
     */
    private static String joinRecorderOptions(String modelName) {
        List<String> options = buildRecorderOptions(modelName);
        return String.join(",", options.toArray(new String[0]));
    }

    public static String buildVmArgs(String modelName) {
        final String workspacePath = FlightRecorderCommands.getWorkspacePath();
        final String recorderOptions = FlightRecorderCommands.joinRecorderOptions(modelName);
        // The leading space lets the caller append this string straight onto existing VM
        // arguments. The repository option points at the workspace folder.
        return String.format(
                " -XX:+UnlockDiagnosticVMOptions -XX:+DebugNonSafepoints" +
                        " -XX:FlightRecorderOptions=repository=\"%s\",maxchunksize=50m,stackdepth=1024" +
                        " -XX:StartFlightRecording=%s",
                workspacePath, recorderOptions);
    }

    /**
     * Returns the same constant for every model, so JFR.stop always names the recording that
     * JFR.start or StartFlightRecording created.
     */
    private static String getRecordingName(String modelName) {
        return "Profiler";
    }
}
