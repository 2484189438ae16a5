/*
 * Contract for a prepared test: estruturarTeste returns the command strings to send.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.exception.PortalServicoException;

import java.util.List;

public interface Teste {
	
	List<String> estruturarTeste() throws PortalServicoException;

}
