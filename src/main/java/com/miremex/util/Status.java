package com.miremex.util;

import java.util.Objects;

/**
 * An object representing the status of an operation. The status represents
 * the the outcome of an operation.
 * The following status information is carried along:
 * <ul>
 * <li> severity
 * <li> message
 * </ul>
 * 
 * "OK"-status is the most common one and it is predefined to 
 * avoid creating new status instances.
 * 
 * @see Status#OK
 * 
 */
public class Status {
	
	/**
	 * A status with OK severity and an empty message.
	 */
	public static final Status OK = new Status(Severity.OK, "");

	private final Severity severity;
	private final String message;
	
	/**
	 * This constructor is useful when a constant message should be
	 * used for the status representation. Then you can search for
	 * a string constant in the code. An error "code" might look 
	 * like:
	 * <pre>
	 * public class MSGS {
	 *   
	 *   public static final String SGS_ERROR_MESSAGE = "Some error message"; 
	 * }
	 * </pre>
	 * Use {@link #Status(Severity, String, Object...)} for formated messages . 
	 * 
	 * @param severity the severity
	 * @param message the message
	 * @see Status#Status(Severity, String, Object...)
	 */
	public Status(Severity severity, String message) {
		// Severity must be non-null; the message may be null and is printed as "null" by toString.
		Objects.requireNonNull(severity);
		this.severity = severity;
		this.message = message;
	}	
	
	/**
	 * See {@link java.lang.String#format(String, java.lang.Object...)}.
	 * 
	 * @see Status#Status(Severity, String)
	 */
	public Status(Severity severity, String format, Object... args) {
		// The message is formatted once here, so a format/argument mismatch throws at
		// construction.
		this(severity, String.format(format, args));
	}
	
	/**
	 * Returns the severity.
	 * <p>
	 * The status indicated by this status object is either <code>ERROR</code>, <code>WARNING</code>,
	 * <code>INFO</code>, or <code>OK</code>...
	 * </p>
	 * @return the severity
	 */
	public Severity getSeverity() {
		return severity;
	}
	
	/**
	 * Returns the message of the status.
	 * 
	 * @return the message 
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * Returns whether this status is OK, i.e. if
	 * it has {@link #getSeverity()} of {@link Severity#OK}
	 * 
	 * @return <code>true</code> if the severity is {@link Severity#OK}
	 */
	public boolean isOK() {
		// Enum constants are singletons, so identity comparison suffices.
		if ( severity==Severity.OK ) return true;
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Message and severity both take part, so two statuses with equal severity but different
		// messages are distinct keys.
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((severity == null) ? 0 : severity.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Status other = (Status) obj;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		// Identity comparison is enough for enum values.
		if (severity != other.severity)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("Status ")
			.append(severity).append(": ").append(message).toString();
	}

	
	

}
