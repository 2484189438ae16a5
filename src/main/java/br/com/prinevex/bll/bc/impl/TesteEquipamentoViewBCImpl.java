/*
 * Lists the equipment test views for an ordoid by passing the id to the DAO between debug log
 * lines.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.TesteEquipamentoViewBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.TesteEquipamentoViewDAO;
import br.com.prinevex.dal.model.TesteEquipamentoView;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TesteEquipamentoViewBCImpl implements TesteEquipamentoViewBC {

	private static final Logger log = Logger.getLogger(TesteEquipamentoViewBCImpl.class);

	@Autowired
	private TesteEquipamentoViewDAO testeEquipamentoViewDAO;

	@Override
	public List<TesteEquipamentoView> pesquisarTestesEquipamento(Long ordoid) throws PortalServicoException {
		log.debug("Iniciando: pesquisarTestesEquipamento(" + ordoid + ")");
		// The list is returned as the DAO gave it, with no null or empty check, and no exception
		// is caught even though the method declares PortalServicoException.
		List<TesteEquipamentoView> tstEqViews = testeEquipamentoViewDAO.buscarDadosPorOrdoid(ordoid);
		log.debug("Encerrando: pesquisarTestesEquipamento(" + ordoid + ")");
		return tstEqViews;
	}
}
