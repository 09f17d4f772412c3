package com.miremex.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Optional;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Logging and error-dialog helpers built on Eclipse plugin logging.
 */
public class ErrorHandlingUtils
{
	public static void log(String msg)
	{
		// Plain messages go to the core plugin at INFO severity.
		log(MireMexCorePlugin.getDefault(), msg);
	}

	public static void warning(String msg)
	{
		log(IStatus.WARNING, msg);
	}

	public static void error(String msg)
	{
		log(IStatus.ERROR, msg);
	}

	public static void warning(String msg, Object... args)
	{
		log(IStatus.WARNING, msg, args);
	}

	public static void error(String msg, Object... args)
	{
		log(IStatus.ERROR, msg, args);
	}

	/**
     * Adds an entry with specified text message to Error log file
     *
     * @param msg  text message
     */
	public static void log(String msg, Object... args)
	{
		// Arguments are formatted by SharedUtils.formatSafe before logging.
		log(SharedUtils.formatSafe(msg, args));
	}

    /**
     * Adds an entry with specified text message and exception to Error log file
     *
     * @param msg  text message
     * @param ex    exception
     */
	public static void log(Throwable ex, String msg, Object... args)
	{
		// Throwable comes first here so this form is not confused with the varargs message
		// overload.
		log(SharedUtils.formatSafe(msg, args), ex);
	}

	public static void log(Throwable ex)
    {
    	log(MireMexCorePlugin.getDefault(), ex);
    }

	public static void log(String msg, Throwable ex)
	{
		log(MireMexCorePlugin.getDefault(), msg, ex);
	}

	public static void log(int status, String msg)
	{
		log(MireMexCorePlugin.getDefault(), status, msg);
	}

	public static void log(int status, String msg, Object... args)
	{
		log(status, SharedUtils.formatSafe(msg, args));
	}

	/**
     * Adds an entry with specified text message and exception to Error log file
     *
     * @param plugin  plugin to log
     * @param msg  text message
     * @param ex    exception
     */
    public static void log(Plugin plugin, String msg, Throwable ex)
    {
        log(plugin, createStatus(plugin, IStatus.ERROR, msg, ex));
    }

    /**
     * Adds an entry with specified text message to Error log file
     *
     * @param plugin  plugin to log
     * @param msg  text message
     */
    public static void log(Plugin plugin, String msg)
    {
        // Without an exception the entry is INFO, whereas overloads taking a Throwable log at
        // ERROR.
        log(plugin, createStatus(plugin, IStatus.INFO, msg, null));
    }

    public static void log(Plugin plugin, String msg, Object... args)
    {
        log(plugin, SharedUtils.formatSafe(msg, args));
    }

    public static void log(final Plugin plugin, Throwable ex)
    {
        log(plugin, createStatus(plugin, IStatus.ERROR, null, ex));
    }

    public static void log(Plugin plugin, int status, String msg)
    {
        log(plugin, createStatus(plugin, status, msg, null));
    }

    public static void showErrorDialog(String text)
    {
    	showErrorDialog(MireMexCorePlugin.getDefault(), text);
    }


    public static void showErrorDialog(String text, Throwable th)
    {
    	showErrorDialog(MireMexCorePlugin.getDefault(), text, th);
    }

    public static void showErrorDialog(String text, Throwable th, boolean suppressLog)
    {
        showErrorDialogWithLog(MireMexCorePlugin.getDefault(), text, th, suppressLog);
    }

    public static void log(Plugin pl, IStatus status)
    {
        try
        {
            // Takes the first stack frame outside this class to record the caller's location in
            // the message.
            Optional<StackTraceElement> firstElementOfCurrentPackage = Arrays.stream(new Exception().getStackTrace())
                    .filter(elem -> !elem.getClassName().equals(ErrorHandlingUtils.class.getName())).findFirst();
            if (firstElementOfCurrentPackage.isPresent())
            {
                // Status is immutable, so a copy is built with the location appended to the
                // message.
                status = new Status(status.getSeverity(), status.getPlugin(), status.getCode(),
                        status.getMessage() + "\n!LOCATION " + firstElementOfCurrentPackage.get().toString(),
						status.getException());
            }
            if (pl != null)
            {
                pl.getLog().log(status);
			}
			else
			{
				// With no plugin, output goes to standard error.
				System.err.println(status.toString());
                if (status.getException() != null)
                    status.getException().printStackTrace();
            }
        }
        catch (Throwable t)
        {
        	// A failure while logging is written to standard error together with the original status.
        	System.err.println(status);
        	t.printStackTrace();
        }
    }

    public static void showErrorDialog(final Plugin pl, String text, Throwable th)
    {
        showErrorDialogWithLog(pl, text, th, false);
    }
    /**
     * Opens error message dialog
     *
     * @param pl - plugin, where exception happened
     * @param text - the text to be logged
     * @param th - exception to be logged
     */
    private static void showErrorDialogWithLog(final Plugin pl, String text, Throwable th, boolean suppressLog)
    {
        // Logged before showing the dialog, so the entry exists even if the dialog fails;
        // suppressLog is not consulted here.
        log(pl, createStatus(pl, IStatus.ERROR, text, th));
        try
        {
            openErrorDialog(pl, text, th);
        }
        catch (Throwable t)
        {
            log(pl, createStatus(pl, IStatus.ERROR, "Unable to show error dialog", t));
        }
    }

    private static void openErrorDialog(final Plugin pl, String text, Throwable th)
    {
        // syncExec runs the dialog on the UI thread and blocks the caller until it closes.
        Display.getDefault().syncExec(() ->
        {
            try
            {
                StringBuilder build = new StringBuilder(StringUtilities.getEmptyIfNull(text));
                Throwable currentThrowable = th;
                // Appends each message along the cause chain, one per line.
                while (currentThrowable != null)
                {
                    build.append(System.lineSeparator());
                    build.append(currentThrowable.getLocalizedMessage());
                    currentThrowable = currentThrowable.getCause();
                }
                MessageDialog.openError(null, "MireMex", build.toString());
            }
            catch (Exception e)
            {
                log(pl, createStatus(pl, IStatus.ERROR, "Error during opening error message dialog", e));
            }
        });
    }

    public static void showErrorDialog(Plugin bt, String msg)
    {
        showErrorDialog(bt, msg, null);
    }

    /**
     * Extracts stack trace from given exception and returns it as String
     *
     * @param ex    Exception to process
     * @return Stack of given exception as String
     */
    public static String extractStackTrace(Throwable ex)
    {
        if (ex == null)
        {
            // Null is rejected rather than returning an empty trace.
            throw new IllegalArgumentException("Exception must be not null");
        }

        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw))
        {
            ex.printStackTrace(pw);

            return sw.toString();
        }
    }

    /**
     * The plugin id falls back to a placeholder text when the plugin or its bundle is null; the
     * code is always 0.
     */
    public static IStatus createStatus(final Plugin pl, int status, String msg, Throwable ex)
    {
        return new Status(status,
                pl == null ? "null plugin"
                : pl.getBundle() == null ? "plugin with null bundle" : pl.getBundle().getSymbolicName(),
                0, msg, ex);
    }
}
