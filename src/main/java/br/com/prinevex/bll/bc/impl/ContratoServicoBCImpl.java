/*
 * Reads contract service data through ContratoServicoDAO and replaces database failures with
 * fallback values instead of throwing. A port lookup falls back to a default that depends on the
 * test type. The serial lookup returns null on a data access error. The obligation check answers
 * false when there is no obligation or when the lookup fails.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ContratoServicoBC;
import br.com.prinevex.dal.dao.ContratoServicoDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class ContratoServicoBCImpl implements ContratoServicoBC {

	private static final Logger log = Logger.getLogger(ContratoServicoBCImpl.class);

	@Autowired
	private ContratoServicoDAO contratoServicoDAO;

	@Override
	public Integer buscarPorta(Long numeroContrato, Long tipoTesteId) {
		log.debug("Iniciando: buscarPorta(" + numeroContrato + ", " + tipoTesteId + ")");

		// Test types 1 and 2 default to port 1, and every other type defaults to 0. tipoTesteId
		// must be non-null, because these comparisons unbox it.
		final int BLOQUEIO = 1;
		final int DESBLOQUEIO = 2;

		try {
			Integer porta = contratoServicoDAO.buscarPorta(numeroContrato, tipoTesteId);
			log.debug("Encerrando: buscarPorta(" + numeroContrato + ", " + tipoTesteId + ")");
			// A port found by the DAO always wins. With no port, type 2 gives 1 and type 7 gives
			// 0.
			return (porta != null) ? porta : (tipoTesteId == BLOQUEIO || tipoTesteId == DESBLOQUEIO) ? 1 : 0;
		} catch (IncorrectResultSizeDataAccessException e) {
			log.debug("Encerrando: buscarPorta(" + numeroContrato + ", " + tipoTesteId + ")");
			// An unexpected result size gets the same type-based default as a missing port.
			return (tipoTesteId == BLOQUEIO || tipoTesteId == DESBLOQUEIO) ? 1 : 0;
		}
	}

	@Override
	public List<String> buscarSeriaisTrava5Roda(Long numeroOrdem) {
		log.debug("Iniciando: buscarSeriaisTrava5Roda(" + numeroOrdem + ")");
		List<String> seriais = null;
		try {
			seriais = contratoServicoDAO.buscarSeriaisTrava5Roda(numeroOrdem);
		} catch (DataAccessException e) {
			log.error("Falha ao buscar seriais 5roda.", e);
		}
		log.debug("Encerrando: buscarSeriaisTrava5Roda(" + numeroOrdem + ")");
		return seriais;
	}

    @Override
    public boolean validarObrigacaoFinanceiraTrava5RodaInteligente(Long numeroOrdem) {

	boolean isOrdemTrava5RodaInteligente = false;

	try {
	    Long obrigacaoTrava5RodaInteligente = contratoServicoDAO.buscarObrigacaoFinanceiraTrava5RodaInteligente(numeroOrdem);
	    // True only for a non-null, non-zero id. Null, 0, or a failed query all give false.
	    if (obrigacaoTrava5RodaInteligente != null && obrigacaoTrava5RodaInteligente != 0L) {
		isOrdemTrava5RodaInteligente = true;
	    }
	    else {
		isOrdemTrava5RodaInteligente = false;
	    }
	} catch (DataAccessException e) {
	    log.error("Falha ao buscar seriais 5roda.", e);
	}

	return isOrdemTrava5RodaInteligente;
    }
	
}
