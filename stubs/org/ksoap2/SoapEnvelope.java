/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (no registry here serves ksoap2): only the
 * SOAP 1.1 version constant that the app uses.
 */
package org.ksoap2;

/**
 * Only constants in this stub; ksoap2's SoapEnvelope also holds the version and the envelope's
 * body and header fields.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
