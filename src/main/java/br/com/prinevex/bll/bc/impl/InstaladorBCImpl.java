/*
 * Finds an installer by a numeric id and a CPF, handing the DAO the value returned by
 * CPFUtils.removeLeadingZeros instead of the raw CPF, and maps a wrong row count to
 * PortalServicoException code "0601".
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.InstaladorBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.CPFUtils;
import br.com.prinevex.dal.dao.InstaladorDAO;
import br.com.prinevex.dal.model.Instalador;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class InstaladorBCImpl implements InstaladorBC {

	private static final Logger log = Logger.getLogger(InstaladorBCImpl.class);

	@Autowired
	private InstaladorDAO instaladorDAO;


	@Override
	public Instalador buscarInstalador(Long repoid, String cpf) throws PortalServicoException {
		log.debug("Iniciando: buscarInstalador(" + repoid + ", " + cpf + ")");
		Instalador instalador = null;
		try {
			instalador = instaladorDAO.buscarInstalador(repoid, CPFUtils.removeLeadingZeros(cpf));
		} catch (IncorrectResultSizeDataAccessException e) {
			// The caught exception is neither logged nor attached; the caller sees only the code,
			// while the debug lines around it show the raw cpf argument.
			throw new PortalServicoException("0601");
		}
		log.debug("Encerrando: buscarInstalador(" + repoid +  ", " + cpf + "). Retornando : " + instalador);
		return instalador;
	}


}
