/*
 * Returns the parameter rows stored for a command id, passing the DAO's list straight through with
 * debug logging and doing no filtering or handling of exceptions.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.ComandosParametrosDAO;
import br.com.prinevex.dal.model.ComandosParametros;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComandosParametrosBCImpl implements ComandosParametrosBC {

	private static final Logger log = Logger.getLogger(ComandosParametrosBCImpl.class);

	@Autowired
	private ComandosParametrosDAO comandosParametrosDAO;

	@Override
	public List<ComandosParametros> buscarParametros(Long cmdoid) throws PortalServicoException {
		log.debug("Iniciando: buscarParametros(" + cmdoid + ")");

		// Whatever the DAO returns or throws reaches the caller unchanged.
		List<ComandosParametros> cmdParams = comandosParametrosDAO.buscarParametros(cmdoid);

		log.debug("Encerrando: buscarParametros(" + cmdoid + ")");
		return cmdParams;
	}
}
