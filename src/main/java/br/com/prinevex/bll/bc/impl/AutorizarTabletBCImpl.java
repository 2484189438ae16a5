/*
 * Checks whether a vehicle's onboard device is authorized, or asks for it to be authorized, by
 * plate plus serial or MAC address. Each call first reads a base URL from DominioBC and then
 * passes it to EnviarComando with the arguments. Any exception from the remote call is logged and
 * rethrown as PortalServicoException with a fixed message.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.AutorizarTabletBC;
import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.http.EnviarComando;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutorizarTabletBCImpl implements AutorizarTabletBC {

	private static final Logger log = Logger.getLogger(AutorizarTabletBCImpl.class);

	@Autowired
	private EnviarComando enviarComando;

	@Autowired
	private DominioBC dominioBC;

	@Override
	public Map<String, String> verificarAutorizacaoMDT(String placa, String serial) throws PortalServicoException {
		log.debug("Iniciando: verificarAutorizacaoMDT(" + placa + ", " + serial + ")");
		Map<String, String> response = null;
		// Read before the try, so an exception from the URL lookup reaches the caller as it is
		// rather than being wrapped.
		String url = dominioBC.buscarURLGeralxmlrpc();
		try {
			// Returns the map EnviarComando gives back, untouched by this class.
			response = enviarComando.verificarAutorizacaoMdt(placa, serial, url);
		} catch (Exception e) {
			log.error("Falha ao verificarAutorizacaoMdt", e);
			throw new PortalServicoException("Falha ao verificarAutorizacaoMdt");
		}

		log.debug("Encerrando: verificarAutorizacaoMDT(" + placa + ", " + serial + ")");
		return response;
	}

	@Override
	public Map<String, String> autorizarMDT(String placa, String mac) throws PortalServicoException {
		log.debug("Iniciando: autorizarMDT(" + placa + ", " + mac + ")");
		Map<String, String> response = null;
		// As in verificarAutorizacaoMDT, the URL is looked up outside the try, and each call does
		// its own lookup.
		String url = dominioBC.buscarURLGeralxmlrpc();

		try {
			response = enviarComando.autorizarMDT(placa, mac, url);
		} catch (Exception e) {
			log.error("Falha ao autorizarMDT", e);
			throw new PortalServicoException("Falha ao autorizarMDT");
		}

		log.debug("Encerrando: autorizarMDT(" + placa + ", " + mac + ")");
		return response;
	}
}
