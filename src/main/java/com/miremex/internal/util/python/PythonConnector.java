/*
 * Runs a Py4J gateway server that lets a Python client call into a Java entry point over a socket,
 * with a token checked on every connection. The gateway subclass filters what goes back to Python:
 * exceptions lose their Java stack frames, and some classes are refused unless they are
 * allow-listed. A single shared connector is managed by the static start and stop methods, and the
 * token from startStaticInstance is what the Python side must present. The remaining static
 * helpers find the "ai" folder and the connector jar, which are located differently for each kind
 * of install.
 */
package com.miremex.internal.util.python;

import com.miremex.internal.util.ChromiumSupport;
import com.miremex.internal.util.EncodedString;
import com.miremex.internal.util.Environment;
import com.miremex.objectmodel.support.libpack.BasicLibPack;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.net.ServerSocketFactory;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

import py4j.CallbackClient;
import py4j.Gateway;
import py4j.GatewayConnection;
import py4j.GatewayServer;
import py4j.Py4JServerConnection;
import py4j.ReturnObject;

public class PythonConnector implements AutoCloseable {

    /**
     * Fully qualified class names, built once at class load, that getReturnObject lets through
     * even when they fall under the filtered name prefix. They are matched exactly against
     * Class.getName().
     */
    private static List<String> allowedTypes = new ArrayList<String>();
    static {
        allowedTypes.add(new EncodedString(new long[]{-6694517724622748532L, 1099252131993375834L, -7852123973118543332L, 1035110007679904101L, -6127470589773696986L, 5015627115469607789L, -5045559657644530445L}).toString());
        allowedTypes.add(new EncodedString(new long[]{429974107661080461L, 2744189976156024347L, 8930810232576814716L, 2745375573440666020L, 3198932991228528911L, 9068568200333002406L, 9039832942029387613L}).toString());
        allowedTypes.add(new EncodedString(new long[]{3600183493283509426L, -4374273102851964914L, -1760861452968313267L, 8130139305885697553L, -2315944996589216066L, -4395057657591662034L, 7533953172400109335L}).toString());
        allowedTypes.add(new EncodedString(new long[]{-7566244059287155943L, -2170745867709682905L, -5931578290394795046L, -7472286515860813371L, 6623600026769606749L, 3970782318281397022L, 7077865083730098291L, -5217304404396324385L, 2777294151582312631L}).toString());
        allowedTypes.add(new EncodedString(new long[]{-2244049415375306782L, -6514151361614250780L, -4952821010171572136L, 7026634332191217202L, 5967572877627389296L, -3568056341945940895L, 3978243087236559951L, -6465630743401249368L, -179113849205664300L}).toString());
    }

    /**
     * The connector created by startStaticInstance. It is cleared by stopStaticInstance so that a
     * new one can be started.
     */
    private static PythonConnector staticInstance;

    /**
     * Throws when a shared connector already exists, so stopStaticInstance must run first. The
     * returned random UUID is the token the Python client must send. The port comes from the
     * preference constructor.
     */
    public static String startStaticInstance(Object entryPoint) {
        if(staticInstance != null) {
            throw new IllegalStateException();
        }
        var token = UUID.randomUUID().toString();
        staticInstance = new PythonConnector(entryPoint, token);
        return token;
    }

    /**
     * Does nothing when no connector is running. The field is nulled after shutdown so that a
     * later start passes the check.
     */
    public static void stopStaticInstance() {
        if(staticInstance == null) {
            return;
        }
        staticInstance.close();
        staticInstance = null;
    }

    private final GatewayServer server;

    /**
     * The port comes from the "MireMex.PythonAPIPort" preference.
     */
    public PythonConnector(Object entryPoint, String token) {
        this(entryPoint, MireMexPreferences.getPreferenceStore().getInt("MireMex.PythonAPIPort"), token);
    }

	public PythonConnector(Object entryPoint, Integer port, String token) {
		var clientCallback =  new CallbackClient(0, GatewayServer.defaultAddress());

		var gatewayInstance = new Gateway(entryPoint, clientCallback) {

	        @Override
            public ReturnObject invoke(String targetObjectId, String methodName, List<Object> args) {
	            // The base gateway performs the call first. If its result names a stored object
	            // that is an Exception, that stored object's stack trace is emptied in place, so
	            // Python receives it without Java frames.
	            var ret = super.invoke(targetObjectId, methodName, args);

	            if(ret != null && ret.getName() != null) {
	                var obj = getObject(ret.getName());
	                if(obj instanceof Exception e) {
	                    e.setStackTrace(new StackTraceElement[0]);
	                }
	            }
                return ret;
            }

            @Override
	        public ReturnObject getReturnObject(Object object) {
	            // A null result goes straight to the base gateway with no class checks.
	            if(object == null) {
	                return super.getReturnObject(object);
	            }

	            // A class is refused only when all of these hold: it is not an enum, its name
	            // starts with the encoded prefix, its package is neither of the two encoded
	            // packages, and its name is not in allowedTypes. Any class outside the prefix
	            // always passes. The exception aborts returning that object.
	            if(!object.getClass().isEnum() &&
	                    object.getClass().getName().startsWith(new EncodedString(new long[]{7413529939429273430L, 3030144632422359592L}).toString()) &&
	                    !object.getClass().getPackageName().equals(new EncodedString(new long[]{-5486398244370173377L, -836936636615639318L, 6403456239275070649L, 1233795993916880331L}).toString()) &&
	                    !object.getClass().getPackageName().equals(new EncodedString(new long[]{7707552279515206224L, -7053473856616095265L, -4246447512719109241L, 7634354445464514611L, -4358361126666009897L, 3693643264373244736L}).toString()) &&
	                    !allowedTypes.contains(object.getClass().getName())) {
	                throw new UnsupportedOperationException();
	            }

	            return super.getReturnObject(object);
	        }
		};

		server = new GatewayServer(
                gatewayInstance,
                port,
                GatewayServer.defaultAddress(),
                GatewayServer.DEFAULT_CONNECT_TIMEOUT,
                GatewayServer.DEFAULT_READ_TIMEOUT,
                null,
                ServerSocketFactory.getDefault()
                ) {

            @Override
            protected Py4JServerConnection createConnection(Gateway gateway, Socket socket) throws IOException {

                // Each accepted socket gets its own GatewayConnection built with the constructor's
                // token. That connection checks the client against the token, and startConnection
                // begins serving it before the connection is handed back.
                var pythonServerConnection = new GatewayConnection(gateway, socket, token,
                        null, getListeners());
                pythonServerConnection.startConnection();
                return pythonServerConnection;
            }
        };

        // The listener is already running when the constructor returns, so getPort reports the
        // port that was actually bound.
        server.start();
    }

	public int getPort() {
	    return server.getListeningPort();
	}

	@Override
	public void close() {
	    server.shutdown();
	}

	public static Path getAIApiPath() {
        var programFolderPath = new File(Platform.getInstallLocation().getURL().getFile()).getAbsolutePath();

        if(Environment.isLinkedExamplesInstall()) {
            try {
                // The link file holds text such as "path=/opt/x". Every "path=" is removed and the
                // rest trimmed, which here gives /opt/x/ai.
                var examplesLocation = Files.readString(Path.of(programFolderPath, "links", "examples.link")).replace("path=", "").trim();
                return Path.of(examplesLocation,"ai");
            } catch (Exception e) {
                ErrorHandlingUtils.log(e);
                var location = FileLocator.getBundleFileLocation(Platform.getBundle("com.miremex.examples"));
                if (location.isPresent()) {
                    return location.get().toPath().getParent().getParent().getParent().resolve("ai");
                }
            }
        } else if(Environment.isMacOS()) {
            // On macOS the program data folder from ChromiumSupport, not the install location, is
            // the base.
            programFolderPath = getMacosFixedProgramDataFolder();
            return Path.of(programFolderPath, "ai");
        }

        return Path.of(programFolderPath, "ai");
    }

	private static String getMacosFixedProgramDataFolder() {
        // Every occurrence of the first encoded string in the folder path is replaced by the
        // second.
        return ChromiumSupport.getProgramDataFolder().replace(new EncodedString(new long[]{4766412794189991110L, 7187543276489756604L, -7484744781660753977L, 1748730657603340755L, -4634886095481768760L}).toString(), new EncodedString(new long[]{-3196533100282823748L, -5690782801553239044L}).toString());
    }

    public static String getAIConnectorJarPath() {
        // Bundled installs take the first jar matching the pattern in the third-party library
        // pack. Any failure, including an empty match list making get(0) throw, is rethrown as a
        // RuntimeException.
        if(Environment.isBundledLibrariesInstall()) {
            try {
                var location = new BasicLibPack("com.miremex.third_party_libraries", "lib/com.miremex.ai_connector-*-all.jar", (model, type) -> true)
                        .getJarPaths().get(0);
                return location.toString();
            } catch (Exception e) {
                throw new RuntimeException("Couldn't find ai_connector jar", e);
            }
        } else {
            // Other installs look in the "ai" folder and return null when that folder does not
            // exist.
            var path = getAIApiPath();

            if(path == null || !path.toFile().exists()) {
                return null;
            }

            var libsArray = path.toFile().listFiles();
            // The first file listed whose name starts with the connector prefix is chosen. If
            // several versions are present, which one wins depends on the order in which the files
            // are listed.
            var libPath = Arrays.stream(libsArray)
                    .filter(file -> file.getName().startsWith("com.miremex.ai_connector-"))
                    .findFirst().orElse(null);

            return libPath == null ? null : libPath.toString();
        }
    }
}
