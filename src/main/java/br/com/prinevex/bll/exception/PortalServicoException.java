/*
 * Checked exception of the service layer; VeiculoBCImpl throws it with a short code string such as
 * 0608 as its message.
 */
package br.com.prinevex.bll.exception;

public class PortalServicoException extends Exception {

	private static final long serialVersionUID = -2609090539767824678L;

	public PortalServicoException() {
	}

	public PortalServicoException(String message) {
		super(message);
	}

	public PortalServicoException(String message, Throwable cause) {
		super(message, cause);
	}

	public PortalServicoException(Throwable cause) {
		super(cause);
	}
}
