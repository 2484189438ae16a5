/*
 * Returns the default tag setup for a project and class by delegating to the DAO between two debug
 * log lines.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.SetupProjetoBC;
import br.com.prinevex.dal.dao.SetupProjetoDAO;
import br.com.prinevex.dal.model.TagSetupProjeto;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SetupProjetoBCImpl implements SetupProjetoBC {
	private static final Logger log = Logger.getLogger(SetupProjetoBCImpl.class);

	@Autowired
	private SetupProjetoDAO setupProjetoDAO;

	@Override
	public List<TagSetupProjeto> buscarSetupPadrao(Long projetoId, Long classeId) {
		log.debug("Iniciando: buscarSetupPadrao(" + projetoId + ", " + classeId + ")");
		// Nothing is caught here, so any exception from the DAO reaches the caller unchanged, and
		// the list is returned exactly as the DAO gave it.
		List<TagSetupProjeto> setupPadrao = this.setupProjetoDAO.buscarSetupPadrao(projetoId, classeId);
		log.debug("Encerrando: buscarSetupPadrao(" + projetoId + ", " + classeId + ")");
		return setupPadrao;
	}

}
