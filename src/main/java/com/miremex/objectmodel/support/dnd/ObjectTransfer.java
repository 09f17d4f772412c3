/*
 * Drag-and-drop transfer that keeps the real Java object in the shared instance's field and sends
 * only a timestamp as bytes. On the receiving side, the object is returned only when that
 * timestamp matches the last one this instance sent.
 */
package com.miremex.objectmodel.support.dnd;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class ObjectTransfer extends ByteArrayTransfer {
	private Object object;
	private long lastTransferTime;

	private static ObjectTransfer instance;
	
	/**
	 * Adding the class-load time gives each running program its own native type name.
	 */
	private final static String typeName =  "Local Transfer" + System.currentTimeMillis();
	private final static int typeId = registerType(typeName);
	
	private ObjectTransfer() {
	}
	
	protected int[] getTypeIds() {
		return new int[] {typeId};
	}
	
	protected String[] getTypeNames() {
		return new String[] {typeName};
	}

	public Object getObject() {
		return object;
	}
		
	public void setObject(Object object) {
		this.object = object;
	}
	
	@Override
    public void javaToNative(Object object, TransferData transferData) {
		setObject(object);
		lastTransferTime = System.currentTimeMillis();
		if (transferData != null) {
			// Only the timestamp's decimal text goes into the native data.
			super.javaToNative(String.valueOf(lastTransferTime).getBytes(), transferData);
		}
    }

	@Override
    public Object nativeToJava(TransferData transferData) {
        byte [] bytes = (byte[])super.nativeToJava(transferData);
        Object object = null;
        
        if (bytes != null) {
			long otherTransferTime = Long.parseLong(new String(bytes));
			
			// if time different from current one, then it was most likely externally transferred
			object = (lastTransferTime == otherTransferTime) ? getObject() : null;
        }
        return object;
    }
    
	/**
	 * Created on first call. The stored object and timestamp live in this single instance.
	 */
	public static Transfer getInstance() {
		if (instance == null)
			instance = new ObjectTransfer();
		
		return instance;
	}
	
}
