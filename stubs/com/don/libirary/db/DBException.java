// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.db;

/**
 * Any failure of a DBManager call.
 */
public class DBException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	public DBException(Throwable cause) {
		super(cause);
	}
}
