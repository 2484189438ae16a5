/*
 * Sets a contract's portal test expiry to thirty minutes from now and loads contract data for CT
 * use and for activation, all through ContratoDAO. The two loaders turn a wrong result size into
 * PortalServicoException "0610".
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ContratoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.ContratoDAO;
import br.com.prinevex.dal.model.Contrato;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class ContratoBCImpl implements ContratoBC {

	private static final Logger log = Logger.getLogger(ContratoBCImpl.class);

	@Autowired
	private ContratoDAO contratoDAO;

	@Override
	public Integer atualizaDataExpiracao30min(Contrato contrato) {
		log.debug("Iniciando: atualizaDataExpiracao30min(" + contrato + ")");
		// Uses the current time in the default time zone, so a call at 14:10 sets the expiry to
		// 14:40. The passed contract is changed before the update, so the caller's object holds
		// the new time even if no row is affected.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 30);
		contrato.setDtExpiraTestePortal(cal);
		Integer affectedRows = contratoDAO.atualizaDataExpiracao(contrato);

		// A null or zero count is only logged. The value is still returned, so callers must check
		// it themselves.
		if ((affectedRows == null) || (affectedRows <= 0)) {
			log.warn("Nenhum linha afetada");
		}
		log.debug("Encerrando: atualizaDataExpiracao30min(" + contrato + ")");
		return affectedRows;
	}

	@Override
	public Contrato obterDadosCT(Long cntioid) throws PortalServicoException {
		log.debug("Iniciando: obterDadosCT(" + cntioid + ")");

		Contrato contrato = null;

		try {
			contrato = contratoDAO.obterDadosCT(cntioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.debug("Encerrando: obterDadosCT(" + cntioid + ")");
		return contrato;
	}

	@Override
	public Contrato obterDadosAtivacao(Long serial, Long numeroContrato) throws PortalServicoException {
		log.debug("Iniciando: obterDadosAtivacao(" + serial + ", " + numeroContrato + ")");

		Contrato contrato = null;

		try {
			contrato = contratoDAO.obterDadosAtivacao(serial, numeroContrato);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}
		log.debug("Encerrando: obterDadosAtivacao(" + serial + ", " + numeroContrato + ")");
		return contrato;
	}
}
