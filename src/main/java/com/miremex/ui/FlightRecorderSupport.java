/*
 * Builds the option strings that start and stop a Java Flight Recorder recording. The options come
 * either as JVM launch arguments for a new process or as jcmd commands sent by pid to a process
 * that is already running. Every recording writes a .jfr file in the workspace root and reads its
 * event settings from profile.jfc inside the plugin bundle. The recording name is always the same,
 * so a stop command built here names the recording that a start command or JVM arguments from here
 * began. The settings list is built once per call and shared by both forms: as separate arguments,
 * or joined with commas.
 */
package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.internal.util.PlatformChecks;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;

/**
 * Helper class for enabling and recording the Profiler
 *
 */
public final class FlightRecorderSupport {

    /**
     * @return workspace location with forward slashes as separators
     */
    public static String getWorkspacePath() {
        // Backslashes become forward slashes so the path reads the same on every platform when it
        // is placed inside quoted options.
        return ResourcesPlugin.getWorkspace().getRoot().getLocation().toString().replace('\\', '/');
    }

    public static String getRecordingFilePath(String recordingName) {
        // Every character that is not an ASCII letter or digit is removed, so "My Run-1" gives
        // MyRun1.jfr under the workspace root.
        return Path.of(getWorkspacePath(), recordingName.replaceAll("[^a-zA-Z0-9]", "") + ".jfr").toString();

    }

    public static String getLiveFileName(String recordingName) {
        // The name is used as given here, without the stripping that the .jfr file name gets.
        return  recordingName + ".live";
    }

    private static List<String> buildRecordingSettings(String recordingName) {

        try {
            // Finds the plugin bundle's location on disk, so the settings file path can be built
            // from it.
            File modelerPlugin = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
            File flightSettingsFile = new File(modelerPlugin, "/resources/profile.jfc");
            String filePath = getRecordingFilePath(recordingName);
            // getCanonicalPath can throw IOException, which is why the whole body sits inside the
            // try.
            String flightSettingsPath = flightSettingsFile.getCanonicalPath().replace('\\', '/');

            List<String> settings = new ArrayList<>();
            settings.add("disk=true");
            settings.add("dumponexit=true");
            settings.add("maxsize=1g");
            settings.add("path-to-gc-roots=true");
            // The double-quoted path is wrapped again in single quotes, so paths with spaces
            // survive as one option value.
            settings.add(String.format("filename='\"%s\"'", filePath));
            settings.add(String.format("settings='\"%s\"'", flightSettingsPath));
            settings.add(String.format("name=%s", getRecordingName(recordingName)));

            return settings;
        } catch (Throwable t) {
            // Checked exceptions are rethrown unchanged without being declared; sneakyThrow always
            // throws, so nothing is actually returned.
            throw sneakyThrow(t);
        }
    }

    public static List<String> buildStopCommand(long pid, String recordingName) {
        List<String> command = new ArrayList<>();
        // jcmd is taken from the same directory as the java executable, so it matches that JDK.
        command.add(Path.of(PlatformChecks.getJavaExecutablePath()).getParent().resolve("jcmd").toString());
        command.add(String.format("%d", pid));
        command.add("JFR.stop");
        command.add(String.format("name=%s", getRecordingName(recordingName)));
        return command;
    }

    public static List<String> buildStartCommand(long pid, String recordingName) {
        List<String> command = new ArrayList<>();
        command.add(Path.of(PlatformChecks.getJavaExecutablePath()).getParent().resolve("jcmd").toString());
        command.add(String.format("%d", pid));
        command.add("JFR.start");
        // Each setting becomes its own jcmd argument, after JFR.start.
        command.addAll(buildRecordingSettings(recordingName));
        return command;
    }

    private static String joinRecordingSettings(String recordingName) {
        // Joined with commas, which is the form -XX:StartFlightRecording expects.
        return String.join(",", buildRecordingSettings(recordingName).toArray(new String[0]));
    }

    public static String getFlightRecorderJvmArgs(String recordingName) {
        String workspacePath = getWorkspacePath();
        String settings = joinRecordingSettings(recordingName);
        String jvmArgs = " -XX:+UnlockDiagnosticVMOptions -XX:+DebugNonSafepoints" +
            " -XX:FlightRecorderOptions=repository=\"%s\",maxchunksize=50m,stackdepth=1024" +
            " -XX:StartFlightRecording=%s";
        // The workspace path fills the repository option and the joined settings fill
        // StartFlightRecording, in that order.
        return String.format(jvmArgs, workspacePath, settings);
    }

    // The recording always uses a fixed name, whatever is passed in
    private static String getRecordingName(String recordingName) {
        // The parameter is ignored.
        return "Profiler";
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast is never checked, so the caller does not need to catch or
        // declare a checked throwable.
        throw (T) thrown;
    }
}
