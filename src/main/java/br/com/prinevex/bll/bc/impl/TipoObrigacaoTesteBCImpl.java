/*
 * Lists the financial obligations not marked as excluded for a test type, turning a null DAO
 * result into a PortalServicoException with code 0604.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.TipoObrigacaoTesteBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.TipoObrigacaoTesteDAO;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TipoObrigacaoTesteBCImpl implements TipoObrigacaoTesteBC {

	private static final Logger log = Logger.getLogger(TipoObrigacaoTesteBCImpl.class);

	@Autowired
	TipoObrigacaoTesteDAO tipoObrigacaoTesteDAO;

	@Override
	public List<ObrigacaoFinanceira> listarObrFinNaoExcluidas(Long idTipoTeste) throws PortalServicoException {
		log.debug("Iniciando: listarObrFinNaoExcluidas(" + idTipoTeste + ")");
		// DAO exceptions are not caught here and reach the caller as they are.
		List<ObrigacaoFinanceira> obrFinNaoExcluidas = tipoObrigacaoTesteDAO.listarObrFinNExcluidas(idTipoTeste);
		// Only null fails; an empty list is a valid result and is returned to the caller
		// unchanged.
		if (obrFinNaoExcluidas == null) {
			throw new PortalServicoException("0604");
		}
		log.debug("Encerrando: listarObrFinNaoExcluidas(" + idTipoTeste + ")");
		return obrFinNaoExcluidas;
	}
}
