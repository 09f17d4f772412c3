package com.miremex.util;

import com.miremex.internal.util.PlatformHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ServerSocketFactory;

/**
 * Helper JVM that runs a command and lets it outlive the host, waiting until the host exits.
 */
public class ALProcess {

	private static final int	sentinelPort		= 7880;
	private static final long	retryDelayMillis	= 3*1000;

	private void runAndAwait(String command) throws IOException, InterruptedException {
		// The command arrives as a single string with arguments separated by '|', for example
		// "a|b" runs a with the argument b.
		String commandSplitted[] = command.split("\\|");
		Process process = Runtime.getRuntime().exec(commandSplitted);
		drain(process.getInputStream());
		drain(process.getErrorStream());

		// let's add shutdown hook to kill process when main VM exits
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				if (process.isAlive()) {
					process.destroy();
				}
			}
		}));

		// await for the host VM to shut down
		// await is based on successfully binding on internally used port after successful disconnect
		// and failing to bind when the host VM is still up

		while (process.isAlive()) {
			try {
				// Binding fails while the host is still holding the port; the first successful
				// bind ends the wait. The wait also ends if the process exits first.
				ServerSocketFactory.getDefault().createServerSocket(sentinelPort).close();
				break;
			} catch (IOException e) {
				// Polls every 3000 ms.
				Thread.sleep(retryDelayMillis);
			}
		}
	}

	private static void drain(final InputStream in) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[8192];
				try {
					while (in.read(buf) != -1) {
						// discard
					}
				} catch (IOException e) {
					// stream closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static Process exec(String command) throws IOException {
		String classPath = PlatformHelper.getClassesDirPath();
		classPath += File.pathSeparator + PlatformHelper.getCoreJarPath();
		String javaBin = PlatformHelper.getJavaBinaryPath();
		// The command is passed on as a single argument and is split later in main.
		String[] cmd = new String[] { javaBin, "-cp", classPath, ALProcess.class.getCanonicalName(), command };

		return Runtime.getRuntime().exec(cmd);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		// Exactly one argument is expected; with none, main throws.
		new ALProcess().runAndAwait(args[0]);
	}
}
