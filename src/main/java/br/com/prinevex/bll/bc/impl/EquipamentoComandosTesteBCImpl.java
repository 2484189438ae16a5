/*
 * Looks up the test command structure for a project, version, test type and equipment class by
 * passing the four codes straight to EquipamentoComandosTesteDAO, and turns a wrong-row-count
 * result into a PortalServicoException with code "0308"; any other exception from the DAO passes
 * through unchanged.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.EquipamentoComandosTesteBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.EquipamentoComandosTesteDAO;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class EquipamentoComandosTesteBCImpl implements EquipamentoComandosTesteBC {

	private static final Logger log = Logger.getLogger(EquipamentoComandosTesteBCImpl.class);

	@Autowired
	private EquipamentoComandosTesteDAO equipamentoComandosTesteDAO;

	@Override
	public EquipamentoComandosTeste buscarEstrutura(Long codProjeto, Long codVersao, Long codTipoTeste, Long codEquClasse) 
			throws PortalServicoException {
		log.debug("Iniciando: buscarEstrutura(" + codProjeto + ", " + codVersao + ", " + codTipoTeste +", " + codEquClasse + ")");
		EquipamentoComandosTeste comandosTeste = null;
		try{
			// Spring raises IncorrectResultSizeDataAccessException when a query meant to yield one
			// row yields none or several; only that case is translated below, and a null returned
			// by the DAO is passed back as is.
			comandosTeste = equipamentoComandosTesteDAO.buscarEstrutura(codProjeto, codVersao, codTipoTeste, codEquClasse);
		} catch(IncorrectResultSizeDataAccessException e){
			log.error(e);
			// Lança uma exceção específica em caso de falha.
			throw new PortalServicoException("0308");
		}
		log.debug("Encerrando: buscarEstrutura(" + codProjeto + ", " + codVersao + ", " + codTipoTeste +", " + codEquClasse + ")");
		return comandosTeste;
	}
}
