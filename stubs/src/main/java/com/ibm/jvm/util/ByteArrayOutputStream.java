/*
 * Stand-in for the vendor JDK's byte array output stream: hands on to the JDK's own.
 */
package com.ibm.jvm.util;

/**
 * An output stream that collects its bytes in memory.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

	/**
	 * An empty stream.
	 */
	public ByteArrayOutputStream() {
	}
}
