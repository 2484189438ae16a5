/*
 * Writes equipment attributes and return statuses to CT tables, and counts positions for a ccid;
 * each method makes one DAO call between info log lines. The three write methods return the DAO's
 * affected-row count and turn any DataAccessException into a PortalServicoException with code
 * 0610. The position count uses the same code but catches only
 * IncorrectResultSizeDataAccessException, so other data-access errors pass through unwrapped.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.TabelasCTBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.TabelasCTDAO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class TabelasCTBCImpl implements TabelasCTBC {

	/**
	 * Atributos
	 */
	private static final Logger log = Logger.getLogger(TabelasCTBCImpl.class);

	@Autowired
	private TabelasCTDAO tabelasCTDAO;

	@Override
	public Integer inserirAtributoEquipamentoCT(String nrSerie) throws PortalServicoException {
		log.info("Iniciando: inserirAtributoEquipamentoCT(" + nrSerie + ")");

		Integer affectedRows;
		try {
			affectedRows = tabelasCTDAO.inserirAtributoEquipamentoCT(nrSerie);
		} catch (DataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.info("Encerrando: inserirAtributoEquipamentoCT(" + nrSerie + ")");
		// The count is returned unchecked, so zero affected rows is not treated as an error here.
		return affectedRows;
	}

	@Override
	public Integer atualizarStatusRetornoEquipamentoCT(String status, String protocolo, Long srectoid, String api_key) throws PortalServicoException {
		// The api_key argument is passed to the DAO but left out of the log line.
		log.info("Iniciando: atualizarStatusRetornoEquipamentoCT(" + status + ", " + protocolo + ", " + srectoid + ")");
		
		Integer affectedRows;
		try {
			affectedRows = tabelasCTDAO.atualizarStatusRetornoEquipamentoCT(status, protocolo, srectoid, api_key);
		} catch (DataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.info("Encerrando: atualizarStatusRetornoEquipamentoCT(" + status + ", " + protocolo + ", " + srectoid + ")");
		return affectedRows;
	}

	@Override
	public Integer inserirStatusRetornoEquipamentoCT(Long equoid, String status, String protocolo, Long conServicoId, String apiKey)
			throws PortalServicoException {
		log.info("Iniciando: inserirStatusRetornoEquipamentoCT");

		Integer affectedRows;
		try {
			// Insert failures share code 0610 with the update path, so the code alone does not
			// tell which write failed.
			affectedRows = tabelasCTDAO.inserirStatusRetornoEquipamentoCT(equoid, status, protocolo, conServicoId, apiKey);
		} catch (DataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.info("Encerrando: inserirStatusRetornoEquipamentoCT");
		return affectedRows;
	}

	@Override
	public Integer buscarQuantidadePosicoes(String ccid) throws PortalServicoException {
		log.info("Iniciando: (" + ccid + ")");
		Integer qtdPosicoes;
		try {
			qtdPosicoes = tabelasCTDAO.buscarQuantidadePosicoes(ccid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.info("Encerrando: (" + ccid + ")");
		return qtdPosicoes;
	}
}
