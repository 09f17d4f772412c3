/*
 * Gathers static helpers for the Eclipse-hosted plug-in: build flags and code constants, soft
 * assertions that log instead of throwing, operating-system and edition detection from system
 * properties, opening files through external OS commands, showing workbench views, and paths
 * inside the core bundle. Property names and the values matched against them are held as
 * EncodedString instances and turned into strings at each use. The OS-dependent helpers call
 * getOsType on every call, so nothing is cached between calls. Failures are logged through
 * ErrorHandlingUtils, except in the two bundle path methods, which rethrow.
 */
package com.miremex.internal.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.support.ClassPathManager;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.function.Supplier;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Helper class with platform dependent functions.
 */
@SuppressWarnings("nls")
public final class PlatformHelper {
	public static final boolean ASSERTIONS_ENABLED = false;
	public static final boolean PRODUCTION_BUILD = true;
	
	/**
	 * Built from an EncodedString when the class is initialized.
	 */
	public static final String PROPERTY_KEY = new EncodedString(new long[] {-9173639162512134820L, 3008566646401110678L}).toString();

	public static final boolean DEBUG_FLAG = false;
	public static final boolean TRACE_FLAG = false;
	public static final boolean VERBOSE_FLAG = false;

	/**
	 * Distinct codes returned by getOsType; callers compare against these constants rather than
	 * against the numbers.
	 */
	public static final int OS_WINDOWS = 123;
	public static final int OS_MAC = 456; // MacOS
	public static final int OS_LINUX = 789;
	public static final int OS_UNKNOWN = -111;

	/**
	 * Codes returned by getEditionCode.
	 */
	public static final int EDITION_STANDARD = 1011;
	public static final int EDITION_PRO = 1213;
	
	public static Object nullValue() {
		return null;
	}
	
	/**
	 * Does nothing.
	 */
	public static void noOp(@SuppressWarnings("unused") Object obj, @SuppressWarnings("unused") String message) { }
	

	/**
	 * Throwing here stops instantiation even through reflection, so the class is used only through
	 * its static members.
	 */
	private PlatformHelper() {
		//Prevents instantiation
		throw new UnsupportedOperationException();
	}

	/**
	 * Checks condition and logs an exception with given formatted message if it is false.
	 * @param condition condition   
	 * @param msg message template
	 * @param more arguments for message template
	 * @see String#format(String, Object...)
	 */
	public static void checkFormatted(boolean condition, String msg, Object ... more) {
		// String.format runs only inside the supplier, so the message is built only when the
		// condition fails.
		check(condition, () -> new RuntimeException(String.format(msg, more)));
	}
	
	/**
	 * Checks condition
	 * @param condition condition, an exception with given message is logged if it evaluates to false.
	 * @param msg message
	 */
	public static void check(boolean condition, String msg) {
		check(condition, () -> new RuntimeException(msg));
	} 

	/**
	 * Checks condition and logs an exception if necessary. Does nothing if condition is satisfied.
	 * @param condition condition to check
	 */
	public static void check(boolean condition) { 
		check(condition, RuntimeException::new);
	} 

	/**
	 * Checks condition and logs the prepared exception if necessary.
	 * @param condition condition to check
	 * @param prepared prepared error
	 */
	public static void check(
			boolean condition,
			Supplier<RuntimeException> prepared) {
		// A satisfied condition returns before the supplier is called, so no exception object is
		// created on the normal path.
		if (condition) {
			return;
		}
			
		RuntimeException ex = prepared.get();
		
		// The exception is logged, never thrown, so execution continues after a failed check.
		ErrorHandlingUtils.log(ex);
	}
	
	/**
	 * @return operating system code 
	 */
    public static final int getOsType(){
    	try {
   			// If the property is absent, osName is null and the contains calls throw; the catch
   			// logs that and the method falls back to OS_UNKNOWN.
   			String osName = System.getProperty(new EncodedString(new long[] {-2091315344359920119L, 7924420889042335600L}).toString());
   			
    		// Windows is tested first, so a name that would also match a later test is still
    		// reported as Windows.
    		if (osName.contains(new EncodedString(new long[] {-7076653414320394590L, 5250671698404373240L}).toString())) {
    			return OS_WINDOWS;
    		}
    		
    		// Any one of six substrings is enough to classify the system as Linux.
    		if (osName.contains(new EncodedString(new long[] {-2043487504089958840L, -8132535283692790828L}).toString()) || 
    				osName.contains(new EncodedString(new long[] {428383538571456958L, 8260794186702209649L}).toString()) ||
    				osName.contains(new EncodedString(new long[] {-1674765457840308501L, 664033098911668695L}).toString()) ||
    				osName.contains(new EncodedString(new long[] {-7560694167620199475L, -1640214100157306867L}).toString()) ||
    				osName.contains(new EncodedString(new long[] {-8825468730512780340L, -5536875840729616356L}).toString()) ||
    				osName.contains(new EncodedString(new long[] {1491403993636011989L, -4711841867733694471L}).toString())) {
    			return OS_LINUX;
    		}
    		
    		if (osName.contains(new EncodedString(new long[] {3386722917055937107L, 4779782652950364716L}).toString()) || 
    				osName.contains(new EncodedString(new long[] {-4113361955288678918L, -3813665013036259613L}).toString()) ||
    				osName.contains(new EncodedString(new long[] {-8224371552257410839L, 951827047976881615L}).toString())){
    			return OS_MAC;
    		}
    	} catch (Exception e){
    		ErrorHandlingUtils.log(e);
    	}
    	return OS_UNKNOWN;
    }
    
    public static int getEditionCode(){
		// The professional edition is chosen when either of two system properties contains its
		// expected substring; otherwise the standard edition is returned.
		if (propertyContains(new EncodedString(new long[] {-9032719300493217886L, 7481123764813268602L}).toString(), new EncodedString(new long[] {6409097901824418968L, -8543242605289980289L}).toString()) 
				|| propertyContains(new EncodedString(new long[] {2223018952497378645L, 5869541161101308026L, 1562730703754679567L, -7438479241287547672L}).toString(), new EncodedString(new long[] {2191446898156285328L, -1653107275210399550L}).toString())){
			return EDITION_PRO;
		}
		return EDITION_STANDARD;
	}
    
    /**
     * A missing property counts as not containing the tail.
     */
    private  static boolean propertyContains(String name, String tail){
		String prop = System.getProperty(name);
		if (prop != null && prop.contains(tail)){
			return true;
		}
		return false;
	}
    
    /**
     * @return true if running on Windows or Mac.
     */
    public static boolean isDesktopOs() {
    	// Linux and unknown systems give false, matching the two OS cases that openFile and
    	// revealInFolder act on.
    	int os_type = getOsType();
    	
    	return os_type == OS_WINDOWS || os_type == OS_MAC;
    }

	public static void openFile(String fn) {
		switch (getOsType()) {
		case OS_WINDOWS:
			try {
				// The array form of exec passes the file name as a single argument without shell
				// parsing, so spaces in it need no quoting.
				Runtime.getRuntime().exec(new String[] { "explorer.exe", fn});
				
			} catch (IOException e) {
				ErrorHandlingUtils.log(e);
			}
			
			break;
			
		case OS_MAC:
			try {
				Runtime.getRuntime().exec(new String [] {"open", fn});
			} catch (IOException e) {
				ErrorHandlingUtils.log(e);
			}
			break;
			
		// Other systems are ignored without logging.
		default:
				
		}
	}

	public static void revealInFolder(String fn){
		switch (getOsType()) {
			case OS_WINDOWS:
				try {
					// "explorer.exe /select," opens the containing folder with the file
					// highlighted; "open -R" does the same on macOS.
					Runtime.getRuntime().exec(new String[] { "explorer.exe", "/select,", fn });
				}
				catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}

				break;

			case OS_MAC:
				try {
					Runtime.getRuntime().exec(new String [] {"open", "-R", fn});
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
				break;

			default:
		}
	}
	
	public static void showView(String viewId) {
		try {
			// Any step in this chain can fail, for example when there is no active window; such
			// failures are caught below and logged.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// A view already present on the page is left alone rather than shown again.
			if (page != null && page.findView(viewId) == null) {
				page.showView(viewId, null, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (Exception e) {
			ErrorHandlingUtils.log(e);
		}
	}
	
	public static boolean equalsNullSafe(Object one, Object other) {
		// Two nulls are equal, a null and a non-null are not, and otherwise the first object's
		// equals decides.
		return one != null ? one.equals(other) : other == null;
	}

	public static String getClassesDirPath()  {
		try {
		
			File coreDir = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
			File classesDir = new File(coreDir, "classes");
			// The canonical path resolves relative segments and links, and backslashes become
			// forward slashes so the result has the same separators on every OS.
			return classesDir.getCanonicalPath().replace('\\', '/');
		
		} catch (Throwable e) {
			// rethrowUnchecked never returns; the throw keyword only tells the compiler that this
			// path ends.
			throw rethrowUnchecked(e);
		}
		
	}
	public static String getCoreJarPath()  {
		
		try {
			File coreDir = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
			File classesDir = new File(coreDir, "com.miremex.core.jar");
			return classesDir.getCanonicalPath().replace('\\', '/');
		
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}
	
	public static String getJavaBinaryPath() {
		// Builds the launcher path from the running JVM's home directory.
		return new StringBuilder()
					.append(System.getProperty("java.home"))
					.append("/bin/java")
					.toString();
	}

	public static boolean isStarterJarMissing() {
		Bundle coreBundle = Platform.getBundle("com.miremex.core");
		// Looks up the starter jar inside the core bundle by its relative path; a null URL means
		// it is absent.
		URL starterJarUrl = FileLocator.find(coreBundle, new Path(ClassPathManager.MODEL_STARTER_JAR_NAME), null);
		return starterJarUrl == null;
	}
	
	public static boolean isLibraryDeveloperMode() {
		return MireMexPreferences.getPreferenceStore().getBoolean("LibraryDeveloperMode");
	}

	// Rethrows any throwable, checked ones included, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to the type variable T is unchecked and erased, so the original throwable,
		// checked or not, propagates unchanged and callers need no throws clause.
		throw (T) thrown;
	}
}
