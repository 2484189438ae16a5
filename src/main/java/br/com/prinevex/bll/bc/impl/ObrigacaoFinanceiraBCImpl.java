/*
 * Reads financial obligations through ObrigacaoFinanceiraDAO, checking the key id of each call
 * before the query and turning missing or ambiguous results into PortalServicoException. An id
 * that is null or not positive fails before any database call.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ObrigacaoFinanceiraBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.ObrigacaoFinanceiraDAO;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class ObrigacaoFinanceiraBCImpl implements ObrigacaoFinanceiraBC {

	private static final Logger log = Logger.getLogger(ObrigacaoFinanceiraBCImpl.class);

	@Autowired
	private ObrigacaoFinanceiraDAO obrigacaoFinanceiraDAO;


	@Override
	public List<ObrigacaoFinanceira> listarNaoExcluidas(Long numeroContrato) throws PortalServicoException {
		log.debug("Iniciando: listarNaoExcluidas(" + numeroContrato + ")");
		// For example a contract number of 0 or -5 is rejected here with code "0603".
		if(numeroContrato == null || numeroContrato <= 0){
			throw new PortalServicoException("0603");
		}
		List<ObrigacaoFinanceira> ofNExcluidas =  obrigacaoFinanceiraDAO.listarNaoExcluidas (numeroContrato);
		// Only a null list is rejected with "0604"; an empty list counts as a valid answer and is
		// returned. Other DAO exceptions are not caught in this method.
		if(ofNExcluidas == null){
			throw new PortalServicoException("0604");
		}
		log.debug("Encerrando: listarNaoExcluidas(" + numeroContrato + ")");
		return ofNExcluidas;
	}


	@Override
	public ObrigacaoFinanceira buscarObrigacaoFinanceira(Long idTipoTeste) throws PortalServicoException {
		log.debug("Iniciando: buscarObrigacaoFinanceira(" + idTipoTeste + ")");
		if(idTipoTeste == null || idTipoTeste <= 0){
			// This check throws with a descriptive message instead of a numeric code, and a wrong
			// row count from the lookup below becomes "604".
			throw new PortalServicoException ("ID_TIPO_TESTE NULO/INVALIDO");
		}
		ObrigacaoFinanceira oFinanceira = null;
		try{
			oFinanceira =  obrigacaoFinanceiraDAO.buscarObrigacaoFinanceira(idTipoTeste);
		}catch (IncorrectResultSizeDataAccessException e){
			throw new PortalServicoException("604");
		}
		log.debug("Encerrando: buscarObrigacaoFinanceira(" + idTipoTeste + ") : " + oFinanceira);
		return oFinanceira;
	}


	@Override
	public Long buscarObrigacaoFinanceiraCT(Long osId, Long ofId) throws PortalServicoException {
		log.debug("Iniciando: buscarObrigacaoFinanceiraCT(" + osId + ", " + ofId + ")");
		// Only ofId is validated; osId goes to the DAO unchecked, null included.
		if(ofId == null || ofId <= 0){
			throw new PortalServicoException ("ID OBRIGACAO FINANCEIRA NULO/INVALIDO");
		}
		Long id = null;
		try{
			id = obrigacaoFinanceiraDAO.buscarObrigacaoFinanceiraCT(osId, ofId);
		}catch(IncorrectResultSizeDataAccessException e){
			throw new PortalServicoException("604");
		}
		log.debug("Encerrando: buscarObrigacaoFinanceiraCT(" + osId + ", " + ofId + ")");
		return id;
	}


}
