/*
 * Lazily created singleton that keeps a list of listeners without duplicates and, on request, asks
 * every registered listener to update its properties.
 */
package com.miremex;

import java.util.ArrayList;
import java.util.List;

public class LibrariesLinkMediator {
	
	private final List<LibrariesLinkListener> listeners = new ArrayList<LibrariesLinkListener>();
	
	private static LibrariesLinkMediator instance = null;
	
	public static LibrariesLinkMediator get() {
		if (instance == null) {
			synchronized (LibrariesLinkMediator.class) {
				if (instance == null) {
					instance = new LibrariesLinkMediator();
				}
			}
		}		
		return instance;
	}
	
	private LibrariesLinkMediator() {				
	}
	
	/**
	 * Duplicates are judged by equals, so a listener added twice is kept once.
	 */
	public synchronized void addListener(LibrariesLinkListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}	
	
	public synchronized void removeListener(LibrariesLinkListener listener) {
		listeners.remove(listener);
	}	
	
	/**
	 * Вызывает {@link LibrariesLinkListener#updateProperties()} для всех слушателей
	 */
	public void requestForPropertiesUpdate() {
		for (LibrariesLinkListener listener : getListenerArray()) {
			listener.updateProperties();
		}
	}
	
	/**
	 * Snapshot taken under the lock; listeners run outside it and may change the list during a
	 * request.
	 */
	private synchronized LibrariesLinkListener[] getListenerArray() {
		return listeners.toArray(new LibrariesLinkListener[listeners.size()]);
	}

}
